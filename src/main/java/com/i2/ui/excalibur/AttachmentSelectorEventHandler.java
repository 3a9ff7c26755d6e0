/*
 * A results event handler that adds nothing to ResultsEventHandler.
 */
package com.i2.ui.excalibur;

public class AttachmentSelectorEventHandler extends ResultsEventHandler {
    public AttachmentSelectorEventHandler(ExcaliburComponent handler) {
        super(handler);
    }

}
