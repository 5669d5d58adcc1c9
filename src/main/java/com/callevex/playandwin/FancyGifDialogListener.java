/*
 * Click callback handed to FancyGifDialog for its positive and negative buttons.
 */
package com.callevex.playandwin;

public interface FancyGifDialogListener {
    void OnClick();
}
