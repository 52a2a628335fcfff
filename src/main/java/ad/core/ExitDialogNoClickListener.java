/*
 * Click listener for the exit dialog's No button; each click closes the dialog through
 * onNoClicked.
 */
package ad.core;

import android.view.View;

class ExitDialogNoClickListener implements View.OnClickListener {
    final ExitDialog dialog;
    
    ExitDialogNoClickListener(ExitDialog dialog) {
        this.dialog = dialog;
    }
  
    @Override
    public void onClick(View v) {
        dialog.onNoClicked();
       
    }
}
