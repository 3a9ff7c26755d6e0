package com.i2.ui.excalibur;

/**
 * Adds nothing to NotesConfigData; it gives the bulk-update notes component its own config type.
 */
public class BulkUpdateNotesConfigData extends NotesConfigData
{

/** Creates a new instance of BulkUpdateNotesConfigData */
public BulkUpdateNotesConfigData(ExcaliburComponent handler)
{
	super(handler);
}



}
