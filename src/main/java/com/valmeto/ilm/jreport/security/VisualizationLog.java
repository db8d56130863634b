/*
 * Writes log messages. out and stdOut print to standard output, while fileOut opens
 * visualization.log on its first call and writes each message there, flushing after every write.
 * All four methods are static synchronized on the class.
 */
package com.valmeto.ilm.jreport.security;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class VisualizationLog
{
    private static FileWriter            fileStream = null;
    private static BufferedWriter        fileOut = null;


    
    public static synchronized void   out(String msg)
    {
        stdOut(msg);
    }
    
    public static synchronized void   stdOut(String msg)
    {
        System.out.println(msg);
    }
    
    public static synchronized void   fileOut(String msg)
    {
        if(!init()) return;
     
        try
        {
            fileOut.write(msg + "\n");
            fileOut.flush();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            System.err.println("Error: " + e.getMessage());
        }
    }
   
    private static synchronized boolean   init()
    {
        // A non-null fileStream marks an earlier open, so the file is opened once; FileWriter
        // without the append flag truncates an existing file.
        if(fileStream != null) return true;
     
        try
        {
            fileStream = new FileWriter("visualization.log");
            fileOut = new BufferedWriter(fileStream);
            
            fileOut.write("Start LOG\n");
            
            
            return true;
        }
        catch(Exception e)
        {
            // If the FileWriter cannot be created, fileStream stays null and the next fileOut call
            // tries again.
            System.err.println("Error: " + e.getMessage());
            return false;
        }
    }
}
