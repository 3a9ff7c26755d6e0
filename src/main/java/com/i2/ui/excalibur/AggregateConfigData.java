/*
 * Reads two boolean aggregate options, null-value handling and note/attachment counts, from the
 * component's configuration by fixed key.
 */
package com.i2.ui.excalibur;

public class AggregateConfigData extends ExcaliburConfigData {
    public AggregateConfigData(ExcaliburComponent handler) {
        super(handler);
    }

    public boolean isIgnoreNullValues() {
        return getBoolValue("inAggregateRowIgnoreNullValues");
    }

    public boolean isIncludeNotesAttachments() {
        return getBoolValue("inAggregateincludeNotesAttachements");
    }
}
