/*
 * Shows a two-button message dialog configured through a chained Builder. Each setter only records
 * a value in the Builder. build() reads those values, fills the layout, wires both buttons through
 * setButton, routes cancellation to the negative listener, shows the dialog and publishes it in
 * dg. Every build() creates a new Dialog, so one Builder can show several dialogs, and dg always
 * points at the most recent one. The earlier dialog is left as it was.
 */
package com.callevex.playandwin;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * The app's two-button message dialog. build() shows it; each button runs its listener, if one
 * was given, and closes the dialog. Cancelling it, by back or from code, counts as the negative button.
 */
public class FancyGifDialog {

    /**
     * The dialog shown last, so that a screen can close it when its countdown ends.
     */
    public static Dialog dg;

    public static class Builder {
        private final Activity activity;
        private String title, message, positiveBtnText, negativeBtnText, pBtnColor, nBtnColor;
        /**
         * Defaults to false, so unless isCancellable(true) is called the back key cannot cancel
         * the dialog and only a button or a call from code closes it.
         */
        private boolean cancel;
        private FancyGifDialogListener pListener, nListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveBtnText(String positiveBtnText) {
            this.positiveBtnText = positiveBtnText;
            return this;
        }

        public Builder setNegativeBtnText(String negativeBtnText) {
            this.negativeBtnText = negativeBtnText;
            return this;
        }

        /**
         * A colour string such as "#FF4081" or "#FFA9A7A8".
         */
        public Builder setPositiveBtnBackground(String pBtnColor) {
            this.pBtnColor = pBtnColor;
            return this;
        }

        public Builder setNegativeBtnBackground(String nBtnColor) {
            this.nBtnColor = nBtnColor;
            return this;
        }

        public Builder isCancellable(boolean cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder OnPositiveClicked(FancyGifDialogListener pListener) {
            this.pListener = pListener;
            return this;
        }

        public Builder OnNegativeClicked(FancyGifDialogListener nListener) {
            this.nListener = nListener;
            return this;
        }

        public void build() {
            final Dialog dialog = new Dialog(activity);
            // The no-title feature has to be requested before setContentView, or Android rejects
            // it.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(cancel);
            dialog.setContentView(R.layout.layout_fancy_gif_dialog);
            ((TextView) dialog.findViewById(R.id.title)).setText(title);
            ((TextView) dialog.findViewById(R.id.message)).setText(message);
            setButton(dialog, R.id.positiveBtn, positiveBtnText, pBtnColor, pListener);
            setButton(dialog, R.id.negativeBtn, negativeBtnText, nBtnColor, nListener);
            // Cancelling runs only the negative listener; the dialog is already closing, so no
            // dismiss is needed here. The listener is read from the field when the cancel happens,
            // not when build() ran.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface cancelled) {
                    if (nListener != null) {
                        nListener.OnClick();
                    }
                }
            });
            dialog.show();
            // Overwrites any earlier reference without closing that dialog; a screen closing dg
            // closes only the newest one.
            dg = dialog;
        }

        private void setButton(final Dialog dialog, int id, String text, String color, final FancyGifDialogListener listener) {
            Button button = dialog.findViewById(id);
            button.setText(text);
            // A null colour keeps the layout's own button background; a string Color.parseColor
            // cannot read throws IllegalArgumentException and stops build() before the dialog is
            // shown.
            if (color != null) {
                button.setBackgroundColor(Color.parseColor(color));
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss. dismiss() does not fire the cancel
                    // listener, so one press calls exactly one listener once.
                    if (listener != null) {
                        listener.OnClick();
                    }
                    dialog.dismiss();
                }
            });
        }
    }
}
