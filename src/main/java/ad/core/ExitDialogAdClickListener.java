/*
 * Click listener for the exit dialog's ad image; each click calls the dialog's onAdClicked.
 */
package ad.core;

import android.view.View;

class ExitDialogAdClickListener implements View.OnClickListener {
    final ExitDialog dialog;
    
    ExitDialogAdClickListener(ExitDialog dialog) {
        this.dialog = dialog;
    }
  
    @Override
    public void onClick(View v) {
        dialog.onAdClicked();
       
    }
}
