/*
 * Reads the netstat snapshot files under the oswnetstat directory and picks out two kinds of data
 * for each timestamped sample: per-interface link error counters, and IP, UDP and TCP protocol
 * counters. From these it derives first-to-last differences, error ratios and lists of sample
 * times where a counter rose. parseNetstat drives everything: it walks the chosen files line by
 * line and stores each sample through the record methods into static maps. It then runs
 * flagRisingErrors and the three compute methods and copies the flags and ratios into a
 * ParseResult. The write methods print from the same static fields, so they report on the most
 * recent parseNetstat call and must be called after it. The sample maps, flags and ratios are
 * reset at the start of each parseNetstat call.
 */
package unnamed;

import RaldaLix.RaldaLix_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.TreeMap;

public final class NetstatReport
{
	/**
	 * Index of the line being read in the current file, kept static so messages printed by
	 * recordInterfaceRow report the same position as parseNetstat.
	 */
	private static int lineNumber;
	private static String defaultLabel = "UNKNOWN";
	/**
	 * Interface of the previous table row handed to recordLinkErrors; a row whose interface
	 * matches it is not recorded. It is reset only at the start of parseNetstat, not at each new
	 * sample.
	 */
	private static String lastInterface = null;
	/**
	 * Set by flagRisingErrors when any interface counter ends higher than it started; copied to
	 * ParseResult.dataLinkErrors.
	 */
	private static boolean errorsIncreased = false;
	/**
	 * Set by computeIpDeltas when the discard ratio is above 0.03.
	 */
	private static boolean hasIpErrors = false;
	/**
	 * Set by computeUdpDeltas when the receive error ratio is above 0.03 or receive errors rose at
	 * all.
	 */
	private static boolean hasUdpErrors = false;
	private static boolean hasWarnings = false;
	
	/**
	 * Maps each interface name to its SampleSeries; being a HashMap, writeLinkReport visits
	 * interfaces in no fixed order.
	 */
	private static HashMap interfaceSeries = new HashMap();
	/**
	 * Timestamp-to-sample maps created as LinkedHashMap, so iteration follows insertion order; the
	 * compute methods rely on that order to take the first and last sample and to compare each
	 * sample with the one before. Storing an existing timestamp again replaces the value but keeps
	 * its first position.
	 */
	private static HashMap ipSamples = new LinkedHashMap();
	private static HashMap udpSamples = new LinkedHashMap();
	private static HashMap tcpSamples = new LinkedHashMap();
	
	/**
	 * Ratios of counter growth between the first and last sample, set by the compute methods;
	 * tcpErrorRatio also decides whether writeTcpReport prints the TCP error times.
	 */
	private static double ipDropRatio = 0.0;
	private static double udpErrorRatio = 0.0;
	private static double tcpErrorRatio = 0.0;
	
	// TCP related variables
	private static double segmentsReceived = 0.0;
	/**
	 * The TCP counter fields hold the first sample's values while computeTcpDeltas runs and the
	 * last-minus-first differences afterwards, which writeTcpReport prints.
	 */
	private static double segmentsSent = 0.0;
	private static double segmentsRetransmitted = 0.0;
	private static double connResetsReceived = 0.0;
	private static double resetsSent = 0.0;
	private static double failedConnAttempts = 0.0;
	private static double retransDelta = 0.0;
	private static double sentDelta = 0.0;
	/**
	 * Timestamps of samples where retransmits, resets received, resets sent or failed attempts
	 * rose over the previous sample; rebuilt by computeTcpDeltas.
	 */
	private static ArrayList tcpErrorTimes = new ArrayList();
	
	// UDP related variables
	private static double packetsReceived = 0.0;
	/**
	 * Like the TCP fields, the UDP counter fields hold first values while computeUdpDeltas runs
	 * and differences afterwards, for writeUdpReport.
	 */
	private static double packetsSent = 0.0;
	private static double receiveErrors = 0.0;
	private static double receiveErrorDelta = 0.0;
	private static double packetsReceivedDelta = 0.0;
	/**
	 * Timestamps of samples whose UDP receive errors rose over the previous sample; rebuilt by
	 * computeUdpDeltas.
	 */
	private static ArrayList udpErrorTimes = new ArrayList();

	// Network Layer related variables
	private static double totalPacketsReceived = 0.0;
	/**
	 * IP counter fields read by writeIpReport; computeIpDeltas leaves them as last-minus-first
	 * differences.
	 */
	private static double incomingDiscarded = 0.0;
	private static double requestsSentOut = 0.0;
	private static double outgoingDropped = 0.0;
	private static double spareSampleA = 0.0;
	private static double spareSampleB = 0.0;
	private static double spareSampleC = 0.0;
	/**
	 * Timestamps of samples whose incoming discarded count rose over the previous sample; rebuilt
	 * by computeIpDeltas.
	 */
	private static ArrayList ipErrorTimes = new ArrayList();

	/**
	 * Parses the selected netstat files and returns the summary flags and ratios. vmOpt names the
	 * start and stop files in their vmstat form. When vmStartDate is not null, vmStartDate and
	 * vmEndDate limit the samples kept to that inclusive time window, and vmFileRange limits the
	 * directory indices scanned.
	 */
	public static ParseResult parseNetstat(String rootPath, 
                                           boolean isUnix,
                                           ConnectionState vmOpt, 
										   Date vmStartDate, 
										   Date vmEndDate, 
										   ScheduleWindow vmFileRange)
	{
		String tmpStr = null;
		// set while the lines of the interface table are being read
		int stopPhysDisk = 0;
		// Column name to column position for the current line; it is refilled from every line, so
		// it also serves to detect marker tokens such as zzz, Iface and the section headers.
		Map interfaceHeader = new HashMap();
		// Column layout of the first Iface header seen, used for every interface row of the run.
		Map tmpHeader = new HashMap();
		ArrayList singleFields = new ArrayList();
		ArrayList doubleFields = new ArrayList();
		// True until the first Iface header has been captured into tmpHeader.
		boolean flag = true;
		ParseResult pr = new ParseResult();
		// Lets only the first segments received line of a sample be taken; set back to true at
		// each timestamp and after the TCP sample is stored.
		boolean firstSegment = true;
		boolean complete = false;

		// Network related variables
		double requestsSentOut = 0.0;
		// These locals share names with static fields and hide them in this method, so counter
		// lines update only the locals; the static fields get values only in the compute methods.
		// Values are never cleared between samples, so a counter missing from a sample keeps the
		// value read in an earlier one.
		double totalPacketsReceived = 0.0;
		double incomingPacketsDiscarded = 0.0;
		double packetsReceived = 0.0;
		double receiveErrors = 0.0;
		double packetsSent = 0.0;
		
		// TCP Related Variables
		double segmentsReceived = 0.0;
		double segmentsSent = 0.0;
		double segmentsRetransmitted = 0.0;
		double connectionResetsReceived = 0.0;
		double connectionResetsSent = 0.0;
		double failedConnectionAttempts = 0.0;
		
		// When true, the file in the current loop step is parsed; it switches on at startFile and
		// off after endFile.
		boolean txtFile = false;
		String startFile = null;
		String endFile = null;
		int i = 0;
		int k = 0;
		int m = 0;
		int n = 0;
		String[] dirLines = null;
		String[] inputLines = null;
		String oswCmd = "";
		// Shared static results are reset so each call starts with empty sample maps and cleared
		// flags; the error time lists are rebuilt later by the compute methods.
		lastInterface = null;
		errorsIncreased = false;
		hasIpErrors = false;
		hasUdpErrors = false;
		hasWarnings = false;
        interfaceSeries = new HashMap();
        ipSamples = new LinkedHashMap();
        udpSamples = new LinkedHashMap();
        tcpSamples = new LinkedHashMap();
        ipDropRatio = 0.0;
        udpErrorRatio = 0.0;
        tcpErrorRatio = 0.0;
        Date logDate = null;
		
		try
		{
			// The directory separator depends on isUnix; the same choice is made again below for
			// each file path.
			if(isUnix)
			{
				StringBuffer buffer = new StringBuffer(rootPath);
				buffer.append("/oswnetstat");
				oswCmd = buffer.toString();
			}
			else
			{
				StringBuffer buffer = new StringBuffer(rootPath);
				buffer.append("\\oswnetstat");
				oswCmd = buffer.toString();
			}
			// Names come back sorted, so files are visited in name order; a missing directory
			// gives an empty array.
			dirLines = listDirectory(oswCmd);
			// The start and stop names from vmOpt become netstat names by replacing their first
			// vmstat, and parsing only begins once the start name appears in the listing. Without
			// a start file, every file in range is parsed.
			if(vmOpt.startFileFound)
			{
				startFile = vmOpt.startFile.replaceFirst("vmstat","netstat");
				endFile = vmOpt.stopFile.replaceFirst("vmstat","netstat");
				txtFile = false;
			}
			else
			{
				txtFile = true;
			}
			// Without a start date every file in the directory is scanned; otherwise only indices
			// from startIndex up to, but not including, endIndex.
			if(vmStartDate == null)
			{
				k = 0;
				m = dirLines.length;
			}
			else
			{
				k = vmFileRange.startIndex;
				m = vmFileRange.endIndex;
			}
			// An empty directory forces the loop bound to zero, so indices from vmFileRange cannot
			// reach into the empty array.
			if(dirLines.length == 0)
			{
				m = 0;
			}
			i = k;
			for(i = k; i < m; i++)
			{
				String fileName = dirLines[i];
				if(fileName.equals(startFile))
				{
					txtFile = true;
				}
				if(txtFile)
				{
					// A true result from OswDataParser.isNotCompressed causes the file to be
					// skipped with the compressed message; complete is only read together with
					// txtFile below.
					complete = OswDataParser.isNotCompressed(fileName);
					if(complete)
					{
						System.out.println("Compressed file found. Ignoring  " + 
                            fileName + " ...");
					}
					else
					{
						System.out.println("Parsing file " + fileName + " ...");
					}
				}
				if((fileName != null) && (!complete) && txtFile)
				{
					if(isUnix)
					{
						StringBuffer buffer = new StringBuffer(rootPath);
						buffer.append("/oswnetstat/");
						buffer.append(fileName);
						oswCmd = buffer.toString();
					}
					else
					{
						StringBuffer buffer = new StringBuffer(rootPath);
						buffer.append("\\oswnetstat\\");
						buffer.append(fileName);
						oswCmd = buffer.toString();
					}
					// readLines gives an empty array for a path that is not a plain file, so such
					// an entry is passed over without any lines.
					inputLines = readLines(oswCmd);
					// Cleared per file so an interface table still open at the end of the previous
					// file does not carry into this one.
					stopPhysDisk = 0;
					for(n = 0; n < inputLines.length; n++)
					{
						lineNumber = n;
						// Position of the no statistics marker, or -1 when absent; rows carrying
						// it after the first character are skipped below, and index is reused for
						// the counter phrases afterwards.
						int index = inputLines[n].indexOf("- no statistics available -");
						try
						{
							// Each token maps to its column position; a repeated token keeps its
							// last position.
							StringTokenizer st = new StringTokenizer(inputLines[n]);
							interfaceHeader.clear();
							int i1 = 0;
							while(st.hasMoreTokens())
							{
								interfaceHeader.put(st.nextToken(), new Integer(i1));
								i1++;
							}
						}
						catch(NoSuchElementException nsee)
						{
							System.out.println("An exception occured " + 
                                "in parseNetstat on line " + lineNumber);
						}
						// A zzz token marks a new sample: its timestamp becomes the key for every
						// sample stored until the next one, and the interface table state is
						// cleared.
						if(interfaceHeader.containsKey("zzz"))
						{
							tmpStr = OswDataParser.extractTimestamp(inputLines[n]);
							stopPhysDisk = 0;
							firstSegment = true;
							// The text returned by extractTimestamp must match month name, day,
							// time and year in English. On a ParseException, logDate keeps the
							// previous sample's date, or stays null, in which case the date window
							// check rejects the sample.
							SimpleDateFormat sdf = 
                                new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
							try
							{
								logDate = sdf.parse(tmpStr);
							}
							catch(ParseException pe)
							{
								System.out.println("An exception occured " + 
                                    "in insertVmstatLists on line " + lineNumber);
							}
						}
						// Rows are read only after an Iface header has been seen and until the
						// table ends.
						if(stopPhysDisk > 0)
						{
							try
							{
								singleFields.clear();
								StringTokenizer st = new StringTokenizer(inputLines[n]);
								while(st.hasMoreTokens())
								{
									singleFields.add(st.nextToken());
								}
							}
							catch(NoSuchElementException nsee)
							{
								System.out.println("An exception occured " + 
                                    "in parseIOstat on line " + lineNumber);
							}
							// A line with exactly one token ends the interface table.
							if(singleFields.size() == 1)
							{
								stopPhysDisk = 0;
							}
							else if(singleFields.size() == 1)
							{
								StringTokenizer st = new StringTokenizer(inputLines[n]);
								while(st.hasMoreTokens())
								{
									doubleFields.add(st.nextToken());
								}
							}
							else if(doubleFields.size() == 1)
							{
								StringTokenizer st = new StringTokenizer(inputLines[n]);
								while(st.hasMoreTokens())
								{
									doubleFields.add(st.nextToken());
								}
								if(vmStartDate == null)
								{
									if(index <= 0)
									{
										String tmp = defaultLabel;
										recordInterfaceRow(tmpHeader, 
                                            doubleFields, 
                                            0, 
                                            tmpStr);
									}
								}
								else if((logDate != null) && ((logDate.after(vmStartDate)) || 
                                    (logDate.equals(vmStartDate)))
									&& ((logDate.before(vmEndDate)) || 
                                    (logDate.equals(vmEndDate))))
								{
									if(index <= 0)
									{
										String tmp = defaultLabel;
										recordInterfaceRow(tmpHeader, 
                                            doubleFields, 
                                            0, 
                                            tmpStr);
									}
								}
								doubleFields.clear();
							}
							else
							{
								// Any other row is handed to recordInterfaceRow with the captured
								// column layout, provided it passes the date window when one is
								// set.
								if(vmStartDate == null)
								{
									// indexOf gives -1 when the marker is absent, so index <= 0
									// keeps every row except those with the marker past the first
									// character.
									if(index <= 0)
									{
										String tmp = defaultLabel;
										recordInterfaceRow(tmpHeader, 
                                            singleFields, 
                                            0, 
                                            tmpStr);
									}
								}
								else if((logDate != null) && ((logDate.after(vmStartDate)) || 
                                    (logDate.equals(vmStartDate))) 
									&& ((logDate.before(vmEndDate)) || 
                                    (logDate.equals(vmEndDate))))
								{
									if(index <= 0)
									{
										String tmp = defaultLabel;
										recordInterfaceRow(tmpHeader, 
                                            singleFields, 
                                            0, 
                                            tmpStr);
									}
								}
							}
						}
						// This check comes after the row handling above, so the header line itself
						// is never parsed as a data row; rows are taken from the next line on.
						if(interfaceHeader.containsKey("Iface"))
						{
							// the first interface header is kept as the column layout
							if(flag == true)
							{
								// interfaceHeader is cleared and refilled on every line, so the
								// layout is taken from it here, at the first Iface line only;
								// later Iface headers do not change it.
								tmpHeader = 
                                    OswDataParser.copyMap(interfaceHeader);
								flag = false;
							}
							stopPhysDisk = 1;
						}
						// Requiring index > 0 means the phrase must come after something on the
						// line, such as the leading count that parseFirstNumber reads.
						index = inputLines[n].indexOf("requests sent out");
						if(index > 0)
						{
							requestsSentOut = parseFirstNumber(inputLines[n],0);
						}
						index = inputLines[n].indexOf("outgoing packets dropped");
						if(index > 0)
						{
							parseFirstNumber(inputLines[n],0);
						}
						index = inputLines[n].indexOf("total packets received");
						if(index > 0)
						{
							totalPacketsReceived = parseFirstNumber(inputLines[n],0);
						}
						index = inputLines[n].indexOf("incoming packets discarded");
						if(index > 0)
						{
							incomingPacketsDiscarded = parseFirstNumber(inputLines[n],0);
						}
						// This phrase also matches a total packets received line, so
						// packetsReceived holds whichever of the two lines came last before the
						// UDP sample is stored at TcpExt:.
						index = inputLines[n].indexOf("packets received");
						if(index > 0)
						{
							packetsReceived = parseFirstNumber(inputLines[n],0);
						}
						index = inputLines[n].indexOf("packet receive errors");
						if(index > 0)
						{
							receiveErrors = parseFirstNumber(inputLines[n],0);
						}
						// Any line containing packets sent updates packetsSent, so the stored
						// value is the last such line before TcpExt:.
						index = inputLines[n].indexOf("packets sent");
						if(index > 0)
						{
							packetsSent = parseFirstNumber(inputLines[n],0);
						}
						index = inputLines[n].indexOf("segments received");
						if(index > 0)
						{
							// Only the first matching line is kept until the TCP sample is stored or
							// the next sample starts, so a later line that also contains this phrase
							// cannot overwrite the count.
							if(firstSegment == true)
							{
								segmentsReceived = parseFirstNumber(inputLines[n],0);
							}
							firstSegment = false;
						}
						index = inputLines[n].indexOf("segments send out");
						if(index > 0)
						{
							segmentsSent = parseFirstNumber(inputLines[n],0);
						}
						index = inputLines[n].indexOf("segments retransmited");
						if(index > 0)
						{
							segmentsRetransmitted = parseFirstNumber(inputLines[n],0);
						}
						index = inputLines[n].indexOf("connection resets received");
						if(index > 0)
						{
							connectionResetsReceived = parseFirstNumber(inputLines[n],0);
						}
						index = inputLines[n].indexOf("resets sent");
						if(index > 0)
						{
							connectionResetsSent = parseFirstNumber(inputLines[n],0);
						}
						index = inputLines[n].indexOf("failed connection attempts");
						if(index > 0)
						{
							failedConnectionAttempts = parseFirstNumber(inputLines[n],0);
						}
						if(vmStartDate == null)
						{
							// Each group of counters is stored when the header of the next section
							// appears, after its own lines have been read: TCP values at Udp:,
							// IP values at Icmp:, UDP values at TcpExt:.
							if(interfaceHeader.containsKey("Udp:"))
							{
								recordTcpSample(segmentsReceived,
                                                segmentsSent,
                                                segmentsRetransmitted,
                                                connectionResetsReceived,
                                                connectionResetsSent,
                                                failedConnectionAttempts,
                                                tmpStr);
								firstSegment = true;
							}
							if(interfaceHeader.containsKey("Icmp:"))
							{
								recordIpSample(requestsSentOut,
                                                  totalPacketsReceived,
                                                  incomingPacketsDiscarded,
                                                  tmpStr);
							}
							if(interfaceHeader.containsKey("TcpExt:"))
							{
								recordUdpSample(packetsReceived,packetsSent,receiveErrors,tmpStr);
							}
						}
						else if(((logDate != null) && 
                            ((logDate.after(vmStartDate)) || 
                            (logDate.equals(vmStartDate)))) 
							&& ((logDate.before(vmEndDate)) || 
                            (logDate.equals(vmEndDate))))
						{
							if(interfaceHeader.containsKey("Udp:"))
							{
								recordTcpSample(segmentsReceived,
                                                segmentsSent,
                                                segmentsRetransmitted,
                                                connectionResetsReceived,
                                                connectionResetsSent,
                                                failedConnectionAttempts,
                                                tmpStr);
								firstSegment = true;
							}
							if(interfaceHeader.containsKey("Icmp:"))
							{
								recordIpSample(requestsSentOut,
                                                  totalPacketsReceived,
                                                  incomingPacketsDiscarded,
                                                  tmpStr);
							}
							if(interfaceHeader.containsKey("TcpExt:"))
							{
								recordUdpSample(packetsReceived,
                                                packetsSent,
                                                receiveErrors,
                                                tmpStr);
							}
						}
					}
				}
				// Checked after parsing, so the end file itself is parsed before txtFile switches
				// off.
				if(fileName.equals(endFile))
				{
					txtFile = false;
				}
			}
		}
		catch(IOException ioe)
		{
			// Reached when reading a file fails; the remaining files are not read, but the
			// summaries below still run on the samples gathered so far.
			System.out.println("A IO exception occured in parseIOstat on line " 
                + lineNumber);
		}
		System.out.println();
		// These must run after all files are read: each summarises the complete sample maps and
		// leaves the static fields that the write methods print and that ParseResult receives
		// below.
		flagRisingErrors();
		computeIpDeltas();
		computeUdpDeltas();
		computeTcpDeltas();
		pr.dataLinkErrors = errorsIncreased;
		pr.ipDropRate = ipDropRatio;
		pr.udpErrorRate = udpErrorRatio;
		pr.tcpRetransRate = tcpErrorRatio;
		pr.ipErrors = hasIpErrors;
		pr.udpErrors = hasUdpErrors;
		pr.tcpRetrans = false;
		return pr;
	}
	
	// returns the names in the directory in sorted order
	private static String[] listDirectory(String dirPath)
	{
		String[] names = new File(dirPath).list();
		// File.list returns null when the path is not a readable directory; an empty array keeps
		// the caller's loop bounds valid.
		if(names == null)
		{
			return new String[0];
		}
		Arrays.sort(names);
		return names;
	}
	
	// returns the lines of the file
	private static String[] readLines(String filePath) throws IOException
	{
		File file = new File(filePath);
		// A path that is not a plain file yields no lines rather than an exception.
		if(!file.isFile())
		{
			return new String[0];
		}
		ArrayList lines = new ArrayList();
		BufferedReader reader = new BufferedReader(new FileReader(file));
		try
		{
			String line;
			while((line = reader.readLine()) != null)
			{
				lines.add(line);
			}
		}
		finally
		{
			// Closing in finally releases the file even when an IOException during reading
			// propagates to parseNetstat.
			reader.close();
		}
		return (String[]) lines.toArray(new String[lines.size()]);
	}
	
	// returns the first token of the line as a number
	private static double parseFirstNumber(String line, int index)
	{
		// Returns 0.0 for a line without tokens; otherwise the first token must parse as a double,
		// so a line such as 1234 total packets received gives 1234.0.
		double firstValue = 0.0;
		ArrayList fields = new ArrayList();
		String token = null;
		int j = 0;
		fields.clear();
		StringTokenizer st = new StringTokenizer(line);
		while(st.hasMoreTokens())
		{
			token = st.nextToken();
			if(j == 0)
			{
				firstValue = Double.parseDouble(token);
			}
			j++;
		}
		return firstValue;
	}
	
	/**
	 * Picks the interface name and six error columns out of a row using the positions in header,
	 * so the column order of the input does not matter. A column absent from the header stays
	 * null, which recordLinkErrors stores as 0.0. A row shorter than the header throws inside the
	 * try and is reported with lineNumber and skipped; any exception from recordLinkErrors is
	 * caught here too.
	 */
	private static void recordInterfaceRow(Map header, ArrayList dataToParse, int stopIdx, String tStamp)
	{
		int i = 0;
		String iface = null;
		String rxErr = null;
		String rxDrop = null;
		String rxOvr = null;
		String txErr = null;
		String txDrop = null;
		String txOvr = null;
		try
		{
			if(header.containsKey("Iface"))
			{
				i = (Integer)header.get("Iface");
				iface = (String)dataToParse.get(i);
			}
			if(header.containsKey("RX-ERR"))
			{
				i = (Integer)header.get("RX-ERR");
				rxErr = (String)dataToParse.get(i);
			}
			if(header.containsKey("RX-DRP"))
			{
				i = (Integer)header.get("RX-DRP");
				rxDrop = (String)dataToParse.get(i);
			}
			if(header.containsKey("RX-OVR"))
			{
				i = (Integer)header.get("RX-OVR");
				rxOvr = (String)dataToParse.get(i);
			}
			if(header.containsKey("TX-ERR"))
			{
				i = (Integer)header.get("TX-ERR");
				txErr = (String)dataToParse.get(i);
			}
			if(header.containsKey("TX-DRP"))
			{
				i = (Integer)header.get("TX-DRP");
				txDrop = (String)dataToParse.get(i);
			}
			if(header.containsKey("TX-OVR"))
			{
				i = (Integer)header.get("TX-OVR");
				txOvr = (String)dataToParse.get(i);
			}
			recordLinkErrors(iface, rxErr, rxDrop, rxOvr, txErr, txDrop, txOvr);
		}
		catch(Exception e)
		{
			System.out.println("Invalid data found on line " + lineNumber);
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends one value to each of the six lists of the interface's SampleSeries, creating the
	 * series on first sight. All six lists of an interface therefore always have the same length
	 * and at least one value. A value that is null or not numeric is stored as 0.0.
	 */
	private static void recordLinkErrors(String iface, 
                                         String rxErr, 
                                         String rxDrop, 
                                         String rxOvr, 
                                         String txErr, 
                                         String txDrop, 
                                         String txOvr)
	{
		Double value = null;
		// A row for the same interface as the row just before it is ignored; lastInterface is
		// updated either way.
		if(!iface.equals(lastInterface))
		{
			SampleSeries series = new SampleSeries();
			if(interfaceSeries.containsKey(iface))
			{
				series = (SampleSeries)interfaceSeries.get(iface);
			}
			try
			{
				value = Double.valueOf(rxErr);
				series.rxErrors.add(value);
			}
			catch(Exception e)
			{
				value = new Double(0.0);
				series.rxErrors.add(value);
			}
			try
			{
				value = Double.valueOf(rxDrop);
				series.rxDrops.add(value);
			}
			catch(Exception e)
			{
				value = new Double(0.0);
				series.rxDrops.add(value);
			}
			try
			{
				value = Double.valueOf(rxOvr);
				series.rxOverruns.add(value);
			}
			catch(Exception e)
			{
				value = new Double(0.0);
				series.rxOverruns.add(value);
			}
			try
			{
				value = Double.valueOf(txErr);
				series.txErrors.add(value);
			}
			catch(Exception e)
			{
				value = new Double(0.0);
				series.txErrors.add(value);
			}
			try
			{
				value = Double.valueOf(txDrop);
				series.txDrops.add(value);
			}
			catch(Exception e)
			{
				value = new Double(0.0);
				series.txDrops.add(value);
			}
			try
			{
				value = Double.valueOf(txOvr);
				series.txOverruns.add(value);
			}
			catch(Exception e)
			{
				value = new Double(0.0);
				series.txOverruns.add(value);
			}
			interfaceSeries.put(iface, series);
		}
		lastInterface = iface;
	}
	
	/**
	 * Stores the three IP counters under the sample timestamp: x is requests sent out, y total
	 * packets received and z incoming discarded, as passed by parseNetstat.
	 */
	private static void recordIpSample(double x, 
                                         double y, 
                                         double z, 
                                         String tStamp)
	{
		IpStats stats = new IpStats();
		stats.packetsSentFromHost = x;
		stats.totalPacketsReceived = y;
		stats.incomingDiscarded = z;
		ipSamples.put(tStamp, stats);
	}
	
	/**
	 * x is packets received, y packets sent and z packet receive errors, as passed by
	 * parseNetstat; a later sample with the same timestamp replaces this one.
	 */
	private static void recordUdpSample(double  x, 
                                        double y, 
                                        double z, 
                                        String tStamp)
	{
		UdpStats stats = new UdpStats();
		stats.datagramsReceived = x;
		stats.datagramsOutput = y;
		stats.receiveErrors = z;
		udpSamples.put(tStamp, stats);
	}
	
	/**
	 * Stores the six TCP counters under the sample timestamp; a later sample with the same
	 * timestamp replaces it.
	 */
	private static void recordTcpSample(double received, 
                                        double sent, 
                                        double retransmitted, 
                                        double resetsReceived, 
                                        double resetsOut, 
                                        double failed, 
                                        String tStamp)
	{
		TcpStats stats = new TcpStats();
		stats.packetsReceived = received;
		stats.packetsSent = sent;
		stats.retransmitted = retransmitted;
		stats.connResetsReceived = resetsReceived;
		stats.resetsSent = resetsOut;
		stats.failedConnAttempts = failed;
		tcpSamples.put(tStamp, stats);
	}
	
	/**
	 * Walks the UDP samples in insertion order, noting each timestamp whose receive error count
	 * rose over the sample before. It then sets the counter fields to last minus first and derives
	 * the error ratio.
	 */
	private static void computeUdpDeltas()
	{
		udpErrorTimes = new ArrayList();
		Iterator iterator = udpSamples.entrySet().iterator();
		UdpStats linkStats = new UdpStats();
		String timeOfSample = null;
		double previousValue = 0.0;
		Map.Entry entry = null;
		boolean isFirst = true;
		while(iterator.hasNext())
		{
			entry = (Map.Entry) iterator.next();
			linkStats = (UdpStats) entry.getValue();
			timeOfSample = (String) entry.getKey();
			// The first sample seeds both the baseline and previousValue, so it is never itself
			// listed as an error time.
			if(isFirst == true)
			{
				packetsReceived = linkStats.datagramsReceived;
				packetsSent = linkStats.datagramsOutput;
				receiveErrors = linkStats.receiveErrors;
				previousValue = linkStats.receiveErrors;
				isFirst = false;
			}
			if(linkStats.receiveErrors > previousValue)
			{
				udpErrorTimes.add(timeOfSample);
			}
			previousValue = linkStats.receiveErrors;
		}
		// linkStats is left at the last sample, so these are last-minus-first differences; with no
		// samples the loop never runs and linkStats is the UdpStats created above.
		packetsReceived = linkStats.datagramsReceived - packetsReceived;
		packetsSent = linkStats.datagramsOutput - packetsSent;
		receiveErrors = linkStats.receiveErrors - receiveErrors;
		packetsReceivedDelta = packetsReceived;
		receiveErrorDelta = receiveErrors;
		// Example: received goes from 1000 to 2000 and errors from 5 to 25, giving 20 / 1000 =
		// 0.02, under the 0.03 limit. A zero received difference makes the double division give
		// Infinity or NaN instead of throwing, and NaN never compares above 0.03.
		udpErrorRatio = receiveErrorDelta/packetsReceivedDelta;
		if(udpErrorRatio > 0.03)
		{
			hasUdpErrors = true;
		}
		// Any rise in receive errors sets hasUdpErrors, even when the ratio stays at or under 0.03 as
		// in the example above.
		if(receiveErrorDelta > 0)
		{
			hasUdpErrors = true;
		}
	}
	
	/**
	 * Same pattern as computeUdpDeltas over the TCP samples, but a sample is listed when any of
	 * four counters rose, and the ratio is retransmitted segments over segments sent.
	 */
	private static void computeTcpDeltas()
	{
		tcpErrorTimes = new ArrayList();
		Iterator iterator = tcpSamples.entrySet().iterator();
		TcpStats tcpStats = new TcpStats();
		String timeOfSample = null;
		double previousValue = 0.0;
		double connResetsReceivedValue = 0.0;
		double resetsSentValue = 0.0;
		double failedConnAttemptsValue = 0.0;
		boolean isFirst = true;
		Map.Entry entry = null;
		while(iterator.hasNext())
		{
			entry = (Map.Entry) iterator.next();
			tcpStats = (TcpStats) entry.getValue();
			timeOfSample = (String) entry.getKey();
			if(isFirst == true)
			{
				segmentsReceived = tcpStats.packetsReceived;
				segmentsSent = tcpStats.packetsSent;
				segmentsRetransmitted = tcpStats.retransmitted;
				connResetsReceived = tcpStats.connResetsReceived;
				resetsSent = tcpStats.resetsSent;
				failedConnAttempts = tcpStats.failedConnAttempts;
				previousValue = tcpStats.retransmitted;
				connResetsReceivedValue = tcpStats.connResetsReceived;
				resetsSentValue = tcpStats.resetsSent;
				failedConnAttemptsValue = tcpStats.failedConnAttempts;
				isFirst = false;
			}
			// Retransmits, resets and failed attempts are compared with the previous sample.
			if((tcpStats.retransmitted > previousValue) || (tcpStats.connResetsReceived > connResetsReceivedValue) || (tcpStats.resetsSent > resetsSentValue) || (tcpStats.failedConnAttempts > failedConnAttemptsValue))
			{
				tcpErrorTimes.add(timeOfSample);
			}
			previousValue = tcpStats.retransmitted;
			connResetsReceivedValue = tcpStats.connResetsReceived;
			resetsSentValue = tcpStats.resetsSent;
			failedConnAttemptsValue = tcpStats.failedConnAttempts;
		}
		// Differences take the last sample read in the loop against the first; a counter that ends
		// lower than it began gives a negative value.
		segmentsReceived = tcpStats.packetsReceived - segmentsReceived;
		segmentsSent = tcpStats.packetsSent - segmentsSent;
		segmentsRetransmitted = tcpStats.retransmitted - segmentsRetransmitted;
		connResetsReceived = tcpStats.connResetsReceived - connResetsReceived;
		resetsSent = tcpStats.resetsSent - resetsSent;
		failedConnAttempts = tcpStats.failedConnAttempts - failedConnAttempts;
		retransDelta = segmentsRetransmitted;
		sentDelta = segmentsSent;
		// Example: 300 retransmitted against 2000 sent gives 0.15, which is not above the 0.15
		// limit in writeTcpReport, so no TCP error times would be printed.
		tcpErrorRatio = retransDelta / sentDelta;
	}
	
	/**
	 * Tracks incoming discarded packets the same way and derives the drop ratio from discarded
	 * over total received between the first and last sample.
	 */
	private static void computeIpDeltas()
	{
		ipErrorTimes = new ArrayList();
		Iterator iterator = ipSamples.entrySet().iterator();
		IpStats ipStats = new IpStats();
		String timeOfSample = null;
		double previousValue = 0.0;
		boolean isFirst = true;
		Map.Entry entry = null;
		while(iterator.hasNext())
		{
			entry = (Map.Entry) iterator.next();
			ipStats = (IpStats) entry.getValue();
			timeOfSample = (String) entry.getKey();
			if(isFirst == true)
			{
				totalPacketsReceived = ipStats.totalPacketsReceived;
				incomingDiscarded = ipStats.incomingDiscarded;
				requestsSentOut = ipStats.packetsSentFromHost;
				outgoingDropped = 0.0;
				isFirst = false;
				previousValue = ipStats.incomingDiscarded;
			}
			if(ipStats.incomingDiscarded > previousValue)
			{
				ipErrorTimes.add(timeOfSample);
			}
			previousValue = ipStats.incomingDiscarded;
		}
		totalPacketsReceived = ipStats.totalPacketsReceived - totalPacketsReceived;
		incomingDiscarded = ipStats.incomingDiscarded - incomingDiscarded;
		requestsSentOut = ipStats.packetsSentFromHost - requestsSentOut;
		outgoingDropped = 0.0 - outgoingDropped;
		// 60 discarded of 1000 received gives 0.06; a ratio above 0.03 sets hasIpErrors.
		ipDropRatio = incomingDiscarded / totalPacketsReceived;
		if(ipDropRatio > 0.03)
		{
			hasIpErrors = true;
		}
	}
	
	/**
	 * Prints the IP differences left by computeIpDeltas, each cast to int, which drops any
	 * fraction, then the IP error times if there are any. The writer is neither flushed nor closed
	 * here, and an IOException ends the section without a message.
	 */
	public static void writeIpReport(FileWriter fileWriter)
	{
		int requestsSentInt = (int)requestsSentOut;
		int outgoingDroppedInt = (int)outgoingDropped;
		int totalPacketsRcvdInt = (int)totalPacketsReceived;
		int incomingDiscInt = (int)incomingDiscarded;
		String requestsSentStr = Integer.toString(requestsSentInt);
		String outgoingDroppedStr = Integer.toString(outgoingDroppedInt);
		String totalPacketsRcvdStr = Integer.toString(totalPacketsRcvdInt);
		String incomingDiscStr = Integer.toString(incomingDiscInt);
		requestsSentStr = RaldaLix_2.padLeft(requestsSentStr, 5);
		outgoingDroppedStr = RaldaLix_2.padLeft(outgoingDroppedStr, 5);
		totalPacketsRcvdStr = RaldaLix_2.padLeft(totalPacketsRcvdStr, 5);
		incomingDiscStr = RaldaLix_2.padLeft(incomingDiscStr, 5);
		try
		{
			StringBuffer tmpBuf = new StringBuffer("\nrequests-sent-out          ");
			tmpBuf.append(requestsSentStr);
			fileWriter.write(tmpBuf.toString());
			tmpBuf = new StringBuffer("\noutgoing-packets-dropped   ");
			tmpBuf.append(outgoingDroppedStr);
			fileWriter.write(tmpBuf.toString());
			tmpBuf = new StringBuffer("\ntotal-packets-received     ");
			tmpBuf.append(totalPacketsRcvdStr);
			fileWriter.write(tmpBuf.toString());
			tmpBuf = new StringBuffer("\nincoming_packets_discarded ");
			tmpBuf.append(incomingDiscStr);
			fileWriter.write(tmpBuf.toString());
			if(ipErrorTimes.size() > 0)
			{
				fileWriter.write("\n");
				fileWriter.write("\nIP Error Times:");
			}
			for(int k = 0; k < ipErrorTimes.size(); k++)
			{
				StringBuffer tmpBuf2 = new StringBuffer("\n");
				tmpBuf2.append(ipErrorTimes.get(k));
				fileWriter.write(tmpBuf2.toString());
			}
		}
		catch(IOException ioe)
		{}
	}
	
	/**
	 * Same layout for the UDP differences from computeUdpDeltas, followed by the UDP error times
	 * when any were recorded.
	 */
	public static void writeUdpReport(FileWriter fileWriter)
	{
		int packetsRcvdInt = (int)packetsReceived;
		int packetsSentInt = (int)packetsSent;
		int receiveErrorsInt = (int)receiveErrors;
		String packetsRcvdStr = Integer.toString(packetsRcvdInt);
		String packetsSentStr = Integer.toString(packetsSentInt);
		String receiveErrorsStr = Integer.toString(receiveErrorsInt);
		packetsRcvdStr = RaldaLix_2.padLeft(packetsRcvdStr, 5);
		packetsSentStr = RaldaLix_2.padLeft(packetsSentStr, 5);
		receiveErrorsStr = RaldaLix_2.padLeft(receiveErrorsStr, 5);
		try
		{
			StringBuffer tmpBuf = new StringBuffer("\npackets received          ");
			tmpBuf.append(packetsRcvdStr);
			fileWriter.write(tmpBuf.toString());
			tmpBuf = new StringBuffer("\npackets sent              ");
			tmpBuf.append(packetsSentStr);
			fileWriter.write(tmpBuf.toString());
			tmpBuf = new StringBuffer("\npacket receive errors     ");
			tmpBuf.append(receiveErrorsStr);
			fileWriter.write(tmpBuf.toString());
			if(udpErrorTimes.size() > 0)
			{
				fileWriter.write("\n");
				fileWriter.write("\nUDP Error Times:");
			}
			for(int k = 0; k < udpErrorTimes.size(); k++)
			{
				StringBuffer tmpBuf2 = new StringBuffer("\n");
				tmpBuf2.append(udpErrorTimes.get(k));
				fileWriter.write(tmpBuf2.toString());
			}
		}
		catch(IOException ioe)
		{}
	}
	
	/**
	 * Prints the six TCP differences; the error times follow only when tcpErrorRatio is above 0.15
	 * and at least one time was recorded.
	 */
	public static void writeTcpReport(FileWriter fileWriter)
	{
		int segmentsRcvdInt = (int)segmentsReceived;
		int segmentsSentInt = (int)segmentsSent;
		int segmentsRetransInt = (int)segmentsRetransmitted;
		int connResetsRcvdInt = (int)connResetsReceived;
		int resetsSentInt = (int)resetsSent;
		int failedConnAttemptsInt = (int)failedConnAttempts;
		String segmentsRcvdStr = Integer.toString(segmentsRcvdInt);
		String segmentsSentStr = Integer.toString(segmentsSentInt);
		String segmentsRetransStr = Integer.toString(segmentsRetransInt);
		String connResetsRcvdStr = Integer.toString(connResetsRcvdInt);
		String resetsSentStr = Integer.toString(resetsSentInt);
		String failedConnAttemptsStr = Integer.toString(failedConnAttemptsInt);
		segmentsRcvdStr = RaldaLix_2.padLeft(segmentsRcvdStr, 5);
		segmentsSentStr = RaldaLix_2.padLeft(segmentsSentStr, 5);
		segmentsRetransStr = RaldaLix_2.padLeft(segmentsRetransStr, 5);
		connResetsRcvdStr = RaldaLix_2.padLeft(connResetsRcvdStr, 5);
		resetsSentStr = RaldaLix_2.padLeft(resetsSentStr, 5);
		failedConnAttemptsStr = RaldaLix_2.padLeft(failedConnAttemptsStr, 5);
		try
		{
			StringBuffer tmpBuf = new StringBuffer("\nsegments received           ");
			tmpBuf.append(segmentsRcvdStr);
			fileWriter.write(tmpBuf.toString());
			tmpBuf = new StringBuffer("\nsegments send out           ");
			tmpBuf.append(segmentsSentStr);
			fileWriter.write(tmpBuf.toString());
			tmpBuf = new StringBuffer("\nsegments retransmited       ");
			tmpBuf.append(segmentsRetransStr);
			fileWriter.write(tmpBuf.toString());
			tmpBuf = new StringBuffer("\nconnection resets received  ");
			tmpBuf.append(connResetsRcvdStr);
			fileWriter.write(tmpBuf.toString());
			tmpBuf = new StringBuffer("\nresets sent                 ");
			tmpBuf.append(resetsSentStr);
			fileWriter.write(tmpBuf.toString());
			tmpBuf = new StringBuffer("\nfailed connection attempts  ");
			tmpBuf.append(failedConnAttemptsStr);
			fileWriter.write(tmpBuf.toString());
			if(tcpErrorRatio > 0.15)
			{
				if(tcpErrorTimes.size() > 0)
				{
					fileWriter.write("\n");
					fileWriter.write("\nTCP Error Times:");
				}
				for(int k = 0; k < tcpErrorTimes.size(); k++)
				{
					StringBuffer tmpBuf2 = new StringBuffer("\n");
					tmpBuf2.append(tcpErrorTimes.get(k));
					fileWriter.write(tmpBuf2.toString());
				}
			}
		}
		catch(IOException ioe)
		{}
	}
	
	/**
	 * Sets errorsIncreased when any of an interface's six series ends higher than it begins.
	 * Middle values are not looked at, so 4, 9, 4 raises nothing while 3, 3, 7 does. A series
	 * needs at least two values to be checked, and the flag is only ever set here, never cleared.
	 */
	private static void flagRisingErrors()
	{
		double initialValue = 0.0;
		double finalValue = 0.0;
		Iterator iterator = interfaceSeries.entrySet().iterator();
		while(iterator.hasNext())
		{
			Map.Entry entry = (Map.Entry) iterator.next();
			SampleSeries series = (SampleSeries) entry.getValue();
			entry.getKey();
			if(series.rxErrors.size() > 1)
			{
				initialValue = (Double) series.rxErrors.get(0);
				finalValue = (Double) series.rxErrors.get(series.rxErrors.size() - 1);
				if(finalValue > initialValue)
				{
					errorsIncreased = true;
				}
			}
			if(series.rxDrops.size() > 1)
			{
				initialValue = (Double) series.rxDrops.get(0);
				finalValue = (Double) series.rxDrops.get(series.rxDrops.size() - 1);
				if(finalValue > initialValue)
				{
					errorsIncreased = true;
				}
			}
			if(series.rxOverruns.size() > 1)
			{
				initialValue = (Double) series.rxOverruns.get(0);
				finalValue = (Double) series.rxOverruns.get(series.rxOverruns.size() - 1);
				if(finalValue > initialValue)
				{
					errorsIncreased = true;
				}
			}
			if(series.txErrors.size() > 1)
			{
				initialValue = (Double) series.txErrors.get(0);
				finalValue = (Double) series.txErrors.get(series.txErrors.size() - 1);
				if(finalValue > initialValue)
				{
					errorsIncreased = true;
				}
			}
			if(series.txDrops.size() > 1)
			{
				initialValue = (Double) series.txDrops.get(0);
				finalValue = (Double) series.txDrops.get(series.txDrops.size() - 1);
				if(finalValue > initialValue)
				{
					errorsIncreased = true;
				}
			}
			if(series.txOverruns.size() > 1)
			{
				initialValue = (Double) series.txOverruns.get(0);
				finalValue = (Double) series.txOverruns.get(series.txOverruns.size() - 1);
				if(finalValue > initialValue)
				{
					errorsIncreased = true;
				}
			}
		}
	}
	
	/**
	 * For each interface with at least one rise between neighbouring samples, writes one row with
	 * the interface name and the last-minus-first difference of rx errors, rx drops, rx overruns,
	 * tx errors, tx drops and tx overruns. The times of the rises follow that row. Interfaces with
	 * no rise print nothing.
	 */
	public static void writeLinkReport(FileWriter fileWriter)
	{
		String tmpStr = null;
		Iterator iterator = interfaceSeries.entrySet().iterator();
		double fRunQueue = 0.0;
		double lRunQueue = 0.0;
		double fRunQueueVal = 0.0;
		double lRunQueueVal = 0.0;
		double fDiskQueue = 0.0;
		double lDiskQueue = 0.0;
		double fDiskQueueVal = 0.0;
		double lDiskQueueVal = 0.0;
		double fMountQueue = 0.0;
		double lMountQueue = 0.0;
		double fMountQueueVal = 0.0;
		double lMountQueueVal = 0.0;
		boolean newEvent = false;
		int i = 0;
		// Sample positions where any counter of the current interface rose; the TreeMap keeps them
		// ascending and merges a position reported by several counters.
		TreeMap eventTimes = new TreeMap();
		Map.Entry entryMap = null;
		int rqSample = 0;
		int dqSample = 0;
		int mqSample = 0;
		String propRqSample = null;
		String propDqSample = null;
		String propMqSample = null;
		SampleSeries series = null;
		double value = 0.0;
		double diff = 0.0;
		boolean isFirst = false;
		String counterStr = null;
		String temp = null;
		String overrunStr = null;
		int diffInt = 0;
		Iterator keys = null;
		int xx = 0;
		String str = null;
		while(iterator.hasNext())
		{
			entryMap = (Map.Entry) iterator.next();
			series = (SampleSeries) entryMap.getValue();
			tmpStr = (String) entryMap.getKey();
			tmpStr = RaldaLix_2.padRight(tmpStr,10);
			newEvent = false;
			eventTimes.clear();
			isFirst = true;
			// Example: rx errors 2, 2, 5, 5 give a rise at position 2 and a difference of 3. Each
			// rise is truncated to int before the test, so a rise below 1 is not counted.
			for(i = 0; i < series.rxErrors.size(); i++)
			{
				value = (Double) series.rxErrors.get(i);
				if(isFirst == true)
				{
					fRunQueue = value;
					lRunQueue = value;
					isFirst = false;
				}
				else
				{
					diff = value - lRunQueue;
					diffInt = (int)diff;
					if(diffInt > 0)
					{
						newEvent = true;
						Integer eventTime = new Integer(i);
						eventTimes.put(eventTime, "S");
					}
					lRunQueue = value;
				}
			}
			// Every series has at least one value, since recordLinkErrors fills all six together,
			// so the first and last values here always belong to this interface.
			lRunQueue = lRunQueue - fRunQueue;
			rqSample = (int)lRunQueue;
			counterStr = Integer.toString(rqSample);
			counterStr = RaldaLix_2.padLeft(counterStr,5);
			isFirst = true;
			for(i = 0; i < series.rxDrops.size(); i++)
			{
				value = (Double) series.rxDrops.get(i);
				if(isFirst == true)
				{
					fDiskQueue = value;
					lDiskQueue = value;
					isFirst = false;
				}
				else
				{
					diff = value - lDiskQueue;
					diffInt = (int)diff;
					if(diffInt > 0)
					{
						newEvent = true;
						Integer eventTime = new Integer(i);
						eventTimes.put(eventTime, "S");
					}
					lDiskQueue = value;
				}
			}
			lDiskQueue = lDiskQueue - fDiskQueue;
			dqSample = (int)lDiskQueue;
			temp = Integer.toString(dqSample);
			temp = RaldaLix_2.padLeft(temp, 5);
			isFirst = true;
			for(i = 0; i < series.rxOverruns.size(); i++)
			{
				value = (Double) series.rxOverruns.get(i);
				if(isFirst == true)
				{
					fMountQueue = value;
					lMountQueue = value;
					isFirst = false;
				}
				else
				{
					diff = value - lMountQueue;
					diffInt = (int)diff;
					if(diffInt > 0)
					{
						newEvent = true;
						Integer eventTime = new Integer(i);
						eventTimes.put(eventTime, "S");
					}
					lMountQueue = value;
				}
			}
			lMountQueue = lMountQueue - fMountQueue;
			mqSample = (int)lMountQueue;
			overrunStr = Integer.toString(mqSample);
			overrunStr = RaldaLix_2.padLeft(overrunStr, 5);
			isFirst = true;
			for(i = 0; i < series.txErrors.size(); i++)
			{
				value = (Double) series.txErrors.get(i);
				if(isFirst == true)
				{
					fRunQueueVal = value;
					lRunQueueVal = value;
					isFirst = false;
				}
				else
				{
					diff = value - lRunQueueVal;
					diffInt = (int)diff;
					if(diffInt > 0)
					{
						newEvent = true;
						Integer eventTime = new Integer(i);
						eventTimes.put(eventTime, "S");
					}
					lRunQueueVal = value;
				}
			}
			lRunQueueVal = lRunQueueVal - fRunQueueVal;
			rqSample = (int)lRunQueueVal;
			propRqSample = Integer.toString(rqSample);
			propRqSample = RaldaLix_2.padLeft(propRqSample, 5);
			isFirst = true;
			for(i = 0; i < series.txDrops.size(); i++)
			{
				value = (Double) series.txDrops.get(i);
				if(isFirst == true)
				{
					fDiskQueueVal = value;
					lDiskQueueVal = value;
					isFirst = false;
				}
				else
				{
					diff = value - lDiskQueueVal;
					diffInt = (int)diff;
					if(diffInt > 0)
					{
						newEvent = true;
						Integer eventTime = new Integer(i);
						eventTimes.put(eventTime, "S");
					}
					lDiskQueueVal = value;
				}
			}
			lDiskQueueVal = lDiskQueueVal - fDiskQueueVal;
			dqSample = (int)lDiskQueueVal;
			propDqSample = Integer.toString(dqSample);
			propDqSample = RaldaLix_2.padLeft(propDqSample, 5);
			isFirst = true;
			for(i = 0; i < series.txOverruns.size(); i++)
			{
				value = (Double) series.txOverruns.get(i);
				if(isFirst == true)
				{
					fMountQueueVal = value;
					lMountQueueVal = value;
					isFirst = false;
				}
				else
				{
					diff = value - lMountQueueVal;
					diffInt = (int)diff;
					if(diffInt > 0)
					{
						newEvent = true;
						Integer eventTime = new Integer(i);
						eventTimes.put(eventTime, "S");
					}
					lMountQueueVal = value;
				}
			}
			lMountQueueVal = lMountQueueVal - fMountQueueVal;
			mqSample = (int)lMountQueueVal;
			propMqSample = Integer.toString(mqSample);
			propMqSample = RaldaLix_2.padLeft(propMqSample, 5);
			try
			{
				if(newEvent == true)
				{
					StringBuffer tmpBuf = new StringBuffer("\n");
					tmpBuf.append(tmpStr);
					tmpBuf.append("       ");
					tmpBuf.append(counterStr);
					tmpBuf.append("     ");
					tmpBuf.append(temp);
					tmpBuf.append("       ");
					tmpBuf.append(overrunStr);
					tmpBuf.append("       ");
					tmpBuf.append(propRqSample);
					tmpBuf.append("     ");
					tmpBuf.append(propDqSample);
					tmpBuf.append("       ");
					tmpBuf.append(propMqSample);
					fileWriter.write(tmpBuf.toString());
					fileWriter.write("\n");
					fileWriter.write("\nData Link Error Times:");
					Iterator setEvents = eventTimes.entrySet().iterator();
					while(setEvents.hasNext())
					{
						Map.Entry entryEvents = (Map.Entry) setEvents.next();
						Integer eventNumber = (Integer) entryEvents.getKey();
						xx = eventNumber.intValue();
						// the event number is the position of the sample's timestamp
						keys = udpSamples.entrySet().iterator();
						// A position becomes a time by walking the UDP sample keys in insertion
						// order to the same position; a position past the last UDP sample writes
						// nothing.
						int yy = 0;
						while(keys.hasNext())
						{
							Map.Entry z = (Map.Entry) keys.next();
							String key = (String) z.getKey();
							if(yy == xx)
							{
								str = "\n" + key;
								fileWriter.write(str);
							}
							yy++;
						}
					}
					fileWriter.write("\n");
				}
			}
			catch(IOException ioe)
			{}
		}
	}
}
