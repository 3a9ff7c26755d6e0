/*
 * Measures wall-clock milliseconds from construction or the last reset, giving both a running
 * total and a lap time since the previous lap call.
 */
package com.i2.ui.utils;

public class UITimer {
    
    public void resetTimer(){
        _startTime = System.currentTimeMillis();
        _lastMeasuredTime = System.currentTimeMillis();
    }
    
    /**
     * Appends the milliseconds since the previous call, reset or construction, then restarts that
     * lap mark. For "Load" after 42 ms it returns "Load Time:42".
     */
    public String getElapsedTime( String message ){//for delta
        StringBuffer buf = new StringBuffer();
        
        buf.append( message );
        if( _lastMeasuredTime != -1 )
            buf.append( new StringBuffer().append(" Time:").append( System.currentTimeMillis() - _lastMeasuredTime ).toString() );
        _lastMeasuredTime = System.currentTimeMillis();
        return buf.toString();
    }
    
    /**
     * Unlike getElapsedTime, this moves no mark.
     */
    public String getTotalTime( String message ){//for cumulative time till this call
        StringBuffer buf = new StringBuffer();
        
        buf.append( message );
        if( _startTime != -1 )
            buf.append(  new StringBuffer().append(" Time:").append( System.currentTimeMillis() - _startTime ).toString() );
        return buf.toString();
    }
    
    public long getTotalTime(){
        return System.currentTimeMillis() - _startTime;
    }
    
    private long _startTime = System.currentTimeMillis();     
    private long _lastMeasuredTime = System.currentTimeMillis();
    
}
