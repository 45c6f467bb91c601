/*
 * Reads a batch file line by line and turns each line's whitespace-separated options into a
 * ProfileEntry. Each entry is stored in a static map under its zero-based line number, and every
 * call replaces that map with a new one. Options are matched without regard to case: -6, -7 and -8
 * set flags, -P and -L take the next token, and -B and -E join the next four tokens with spaces.
 * Every line, including a blank one, gets an entry.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public final class IostatParser
											{

/**
 * Replaced by a new map at the start of every call, so each call returns only its own file's
 * entries.
 */
private static Map cache = new HashMap();

/**
 * Returns all lines of the file in order. The reader is closed in finally, so it is released even
 * when reading fails, and the IOException still reaches the caller.
 */
private static String[] readLines( String fileName ) throws IOException
	{
	BufferedReader reader = new BufferedReader(new FileReader(fileName));
	try {
		ArrayList lines = new ArrayList();
		String line;
		while ( (line = reader.readLine()) != null ) { lines.add(line); }
		return (String[]) lines.toArray(new String[0]);
	}
	finally { reader.close(); }
	}
public static Map parseBatchFile( String batchFile, boolean useCat)
	{
	String[] batchLines=null;
	String commandString = null;
	String lineToParse = null;
	String errorMessage = null;
	String parsedString = null;
	Object[] dataLine = null;
	boolean has6=false;
	boolean has7=false;
	boolean has8=false;
 	boolean hasP=false;
	String pValue=null;
	String lValue=null;
  String bValue=null;
  String eValue=null;
	ArrayList dataTokens = new ArrayList();
	int dataItemCounter=0;
	// Because a new map is made for each call, a map returned earlier is not changed by later
	// calls.
	cache = new HashMap();
	try { batchLines = readLines(batchFile); }
		catch ( IOException ioEx) { System.out.println("Error. File not found. FileName = "+batchFile);
	}
	// A file that cannot be read returns the new, empty map.
	if ( batchLines == null ) { return cache; }
	for ( int LINE_CTR=0; LINE_CTR < batchLines.length; LINE_CTR++ )
	{
		// The flags and values are reset for every line so nothing carries over from the previous
		// line.
		has6=false;has7=false;has8=false;hasP=false;
		pValue=null;lValue=null;bValue=null;eValue=null;
	    try { StringTokenizer parsed = new StringTokenizer(batchLines[LINE_CTR]);
			dataTokens.clear();
			while ( parsed.hasMoreTokens()) { dataTokens.add(parsed.nextToken()); }
		}
		catch ( NoSuchElementException  exThrownInTokenization )
		{ System.out.println("An exception occured in parseIOstat on line ");
		 }

		try {
			 // If an option appears more than once on a line, the last value wins.
			 for ( int option_counter=0; option_counter < dataTokens.size(); option_counter++ )
			 { final String OPTION_ARG=(String) dataTokens.get(option_counter);
			 	 final String UPPER_CASE_OPTION_ARG = OPTION_ARG.toUpperCase();
			 	 if (UPPER_CASE_OPTION_ARG.equals("-6") ){ has6=true;}
			 	 if (UPPER_CASE_OPTION_ARG.equals("-7") ){ has7=true;}
			 	 if (UPPER_CASE_OPTION_ARG.equals("-8") ){ has8=true;}
				 // -P sets the flag even when no token follows; in that case the inner catch
				 // leaves pValue null. -L works the same way but has no flag.
				 if (UPPER_CASE_OPTION_ARG.equals("-P") ) { hasP=true; try{pValue=(String) dataTokens.get(option_counter+1); } catch ( Exception pEx){ pValue=null;} }
				 if (UPPER_CASE_OPTION_ARG.equals("-L") ) { try{lValue=(String) dataTokens.get(option_counter+1); } catch ( Exception lEx){ lValue=null;} }
				 // -B and -E need four following tokens. With fewer, get throws and the handler
				 // below prints an error and skips the rest of that line's options. For example,
				 // "-6 -B 1 2" keeps option6 true and beginTime null.
				 if (UPPER_CASE_OPTION_ARG.equals("-B") )
					{ bValue=(String) dataTokens.get(option_counter+1)+" "+
					 (String) dataTokens.get(option_counter+2)+" "+
					 (String) dataTokens.get(option_counter+3)+" "+
 					 (String) dataTokens.get(option_counter+4);
					 }
				 if (UPPER_CASE_OPTION_ARG.equals("-E") )
				  { eValue=(String) dataTokens.get(option_counter+1)+" "+
 							(String) dataTokens.get(option_counter+2)+" "+
 							(String) dataTokens.get(option_counter+3)+" "+
  					  (String) dataTokens.get(option_counter+4);
					 	}
				}
		}

		catch ( Exception argProcessingException )
			{ System.out.println(">>> Failure to process input file parameters. Please check syntax.");
		  	System.out.println(">>> Input Error: "+argProcessingException.getMessage()); }
        	// The entry is stored even after an option error, holding whatever was parsed before
        	// the failure.
        	final ProfileEntry entry = new ProfileEntry();
		entry.beginTime=bValue; entry.endTime=eValue; entry.option6=has6; entry.profileRequested=hasP;entry.option8=has8;
		entry.option7=has7; entry.profileName=pValue;entry.alternateGifDir=lValue;
		cache.put(new Integer(LINE_CTR), entry);
	}
	return cache;


}


} // END public final class IostatParser
