/*
 * Click listener for the exit dialog's Yes button; each click runs onYesClicked, which closes the
 * dialog and calls exit.
 */
package ad.core;

import android.view.View;

class ExitDialogYesClickListener implements View.OnClickListener {
    final ExitDialog dialog;
    
    ExitDialogYesClickListener(ExitDialog dialog) {
        this.dialog = dialog;
    }
  
    @Override
    public void onClick(View v) {
        dialog.onYesClicked();
       
    }
}
