/*
 * Handles item taps in a DmsChoiceDialog's list according to the dialog's choice mode. In single
 * mode it selects the tapped row, then reports the result and closes the dialog. In multiple mode
 * it only toggles the row and leaves the dialog open.
 */
package com.dratefen.dms.app.dialog;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class DmsChoiceDialog$1 implements AdapterView.OnItemClickListener {
  final DmsChoiceDialog dialog;

  DmsChoiceDialog$1(DmsChoiceDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    switch (this.dialog.choiceMode) {
      case MODE_SINGLE:
        this.dialog.choiceAdapter.selectItem(position);
        // Deliver the result after a short delay so the selection is visible before closing
        (new Handler()).postDelayed(new Runnable() {
          @Override
          public void run() {
            // onChoiceResultListener is called without a null check, so single mode relies on it
            // being set before any tap.
            dialog.onChoiceResultListener.onChoiceResult(dialog.choiceAdapter.getChoiceResult());
            dialog.dismiss();
          }
        }, 100L);
        break;
      case MODE_MULTIPLE:
        this.dialog.choiceAdapter.toggleItem(position);
        break;
      default:
        break;
    }

  }
}
