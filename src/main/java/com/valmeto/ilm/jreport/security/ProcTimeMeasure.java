/*
 * Times a code span by storing System.nanoTime() at start() and stop() and formatting their
 * difference divided by a chosen divisor. start() and stop() must be called in that order before
 * any getDuration or printDuration call.
 */
package com.valmeto.ilm.jreport.security;

/****
 * Measuring processing time in microseconds or milliseconds
 ******************************************************************/
public class ProcTimeMeasure
{
	private long				nStart				= 0;
	private long				nStop				= 0;

    public static void main(String[] args)
    {
        ProcTimeMeasure     tm = new ProcTimeMeasure();
        
        for(int i = 0; i < 10; i++)
        {
            tm.start();
            tm.stop();
            tm.printDurationMCS("Test");
        }
            
    }

    public void reset()
    {
        nStart = 0;
        nStop = 0;
    }
    
    public void start()
    {
        nStart = System.nanoTime();
    }
 
    public void stop()
    {
        nStop = System.nanoTime();
    }
 
    public void printDurationMCS(String sMsg)
    {
        System.out.print(getDurationMCS(sMsg));
    }
    
    public void printDurationMS(String sMsg)
    {
        System.out.print(getDurationMS(sMsg));
    }

    public String getDurationMCS(String sMsg)
    {
        return getDurationX(sMsg, 1000);
    }
    
    public String getDurationMS(String sMsg)
    {
        return getDurationX(sMsg, 1000000);
    }
    
    private String getDurationX(String sMsg, double nDivisor)
    {
        // A zero field means start() or stop() has not run since construction or reset(); for
        // example, stop() without start() returns the error string instead of a number.
        if(nStart == 0 || nStop == 0 || nStart > nStop)
        {
            return "ERROR: " + sMsg + " wrong call order"; 
        }

        // Example: a 2,500,000 ns span gives "2500.000" with divisor 1000 and "2.500" with divisor
        // 1000000; %n ends the string with the platform newline.
        return String.format("%s: %.3f mcs%n", sMsg, (nStop - nStart)/nDivisor);
    }
}
