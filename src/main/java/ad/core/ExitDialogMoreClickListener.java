/*
 * Click listener for the exit dialog's more button; each click goes to onMoreClicked, which opens
 * self-ad offers.
 */
package ad.core;

import android.view.View;

class ExitDialogMoreClickListener implements View.OnClickListener {
    final ExitDialog dialog;
    
    ExitDialogMoreClickListener(ExitDialog dialog) {
        this.dialog = dialog;
    }
  
    @Override
    public void onClick(View v) {
        dialog.onMoreClicked();
       
    }
}
