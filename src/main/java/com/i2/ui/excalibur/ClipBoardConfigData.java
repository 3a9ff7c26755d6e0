/*
 * Clipboard config data that only passes its component to ExcaliburConfigData.
 */
package com.i2.ui.excalibur;

public class ClipBoardConfigData extends ExcaliburConfigData
{

    public ClipBoardConfigData( ExcaliburComponent component )
    {
        super( component );

    }

}
