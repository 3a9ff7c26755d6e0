/*
 * A results component whose events are handled by AttachmentSelectorEventHandler; it otherwise
 * keeps the inherited behaviour.
 */
package com.i2.ui.excalibur;

import com.i2.webdriver.rwadmin.pages.PageRequest;

public class AttachmentSelectorComponent extends ResultsComponent {

    @Override
    public ExcaliburEventHandler getEventHandler() {
        return new AttachmentSelectorEventHandler(this);
    }

    public void invoke(PageRequest request) throws ExcaliburException {
        super.invoke(request);
    }
}
