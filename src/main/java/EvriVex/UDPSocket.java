/*
 * Sends datagrams to a host, or to the proxy host and port when the application instance has a
 * proxy enabled, and waits for a reply over one shared DatagramSocket. SendPacket is the main
 * path: it sends, waits, and when nothing arrives it can resend through SendPacketForRetry,
 * re-signing the payload with a new session sequence number for flagged sessions, and then can
 * close the session's tab in the application. SendPacketNoWait only sends, while sendData sends
 * and returns a trimmed copy of the reply, resending after timeouts. SendPacket leaves the reply
 * in recvBuf and its size in receiveByteLength for the caller to read.
 */
package EvriVex;

import com.velvera.ipmi.ByteUtility;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class UDPSocket {
    DatagramSocket socket;
    InetAddress saddress = null;
    InetAddress tempaddress = null;

    DatagramPacket s_packet;
    DatagramPacket r_packet;

    /**
     * Reused by SendPacket and SendPacketForRetry; each reply overwrites it, and only the first
     * receiveByteLength bytes belong to the latest reply, while longer datagrams are cut to 256
     * bytes.
     */
    byte[] recvBuf = new byte[256];
    
    int InSeqNum = 0;
    /**
     * When true, each send loop returns false before sending.
     */
    boolean bClosed = false;


    boolean ignoreIOException = true;
    CSession session;
    /**
     * Reset to zero on every received reply and incremented by SendPacket after each unanswered
     * wait that allows retries.
     */
    int noResponseCount = 0;
    int NO_RESPONSE_COUNT_LIMIT = 5;
    int receiveByteLength = 0;
    /**
     * retry enables resending in SendPacket, timeoutCounter starts and stops the application's
     * timeout counter around each wait, and responseCount lets an unanswered command close the
     * session's tab.
     */
    private boolean retry = true;
    private boolean timeoutCounter = true;
    private boolean responseCount = true;
	/**
	 * retryTime is the number of resends SendPacket attempts, and timeout is the receive wait in
	 * seconds.
	 */
	private int retryTime = 5;
	int timeout = 30;
	/**
	 * Sequence bytes of the last accepted reply, which SendPacket compares against to reject a
	 * repeated reply.
	 */
	byte[] latestResponseSeq = new byte[4];
	public RMCPPlus rmcpPlus;

    public UDPSocket( int timeout, int retryTime ) {
        this.timeout = timeout;
        this.retryTime = retryTime;
        try {
            socket = new DatagramSocket();
        } catch (IOException e) {
        }
    }

    /**
     * The session decides whether SendPacket checks for repeated replies and re-signs on retry,
     * and which tab is closed when there is no response; a null session skips all three.
     */
    public synchronized void initSession(CSession session) {
        this.session = session;
    }

    private void printSeqNum(byte[] seq) {
        for (int i = 0; i < seq.length; i++) {
            System.out.print(seq[i] + ",");
        }
        System.out.println("");
    }

    /**
     * Returns true once a reply arrives. wantRetry selects a wait of timeout seconds with resends
     * and the timeout counter, instead of a fixed 5-second wait with no resend and no counter.
     * InboundSeqNum is used only in debug logging.
     */
    public synchronized boolean SendPacket(String SIP, int port, byte[] InboundSeqNum, byte[] Payload, int datalength, boolean wantRetry) {
        boolean gotback = false;
        int loop = 1;
        int SIPint = 0;
    	
        try {
        	// The proxy settings come from the application instance, so without one the call fails
        	// before sending.
        	if( EvriVex_2.getInstance() == null )
        		return false;
        	
            if (EvriVex_2.getInstance().isProxyEnabled) {
                saddress = InetAddress.getByName(EvriVex_2.getInstance().proxyIP);
            } else {
                saddress = InetAddress.getByName(SIP);
            }
            // A zero hash code fails the call before anything is sent.
            SIPint = saddress.hashCode();
            if (SIPint == 0) {
            	return false;
            }
        } catch (UnknownHostException ue) {
            return false;
        }
        try {
            tempaddress = InetAddress.getLocalHost();
        } catch (UnknownHostException ex) {
            tempaddress = null;
        	Logger.writeLog("tempaddress = InetAddress.getLocalHost() report UnknowHostException");
        }

        int slength = datalength;
        int rlength = 256;

        if (EvriVex_2.getInstance().isProxyEnabled) {
            s_packet = new DatagramPacket(Payload, slength, saddress, EvriVex_2.getInstance().proxyPort);
        } else {
            s_packet = new DatagramPacket(Payload, slength, saddress, port);
        }
        // The address and port given here do not filter replies; receive overwrites them with the
        // sender of whatever datagram arrives.
        r_packet = new DatagramPacket(recvBuf, rlength, tempaddress, port);
        do {
            if( bClosed )
            	return false;

            try {
                socket.send(s_packet);

            }
            catch (java.lang.SecurityException e) {
                return false;
            } catch (java.io.IOException ie) {
                return false;
            }

            if( timeoutCounter && wantRetry ) {
            	EvriVex_2.getInstance().timeoutCounter.start();                
            }
            
            try {
                if( !wantRetry ) {
                    socket.setSoTimeout(5000);  //5 seconds timeout when no retry is wanted.
                }
                else {
                    // setSoTimeout takes milliseconds, so timeout 30 gives a 30000 ms wait, after
                    // which receive throws SocketTimeoutException, an IOException handled below.
                    socket.setSoTimeout(timeout * 1000);
                }
            } catch (java.lang.SecurityException e) {
                if( EvriVex_2.getInstance().DEBUG )
                	Logger.writeLog(SIP + " Timeout for sent command.\n");
                e.printStackTrace();
                return false;
            } catch (java.io.IOException ie) {
                return false;
            }
            

            gotback = false;
            try {
                socket.receive(r_packet);
                gotback = true;
                noResponseCount = 0;
                receiveByteLength = r_packet.getLength();
                if( timeoutCounter && wantRetry )
                	EvriVex_2.getInstance().timeoutCounter.stop();
                
                if(session != null && session.isPeppercon ) { //for check duplicate packet issue.
                	byte[] seq = new byte[4];
                	// Bytes 10 to 13 of the reply are its sequence number; a nonzero value equal
                	// to the last accepted one, for example 0,0,0,5 twice in a row, is rejected by
                	// throwing IOException into the no-response handler, and latestResponseSeq is
                	// left unchanged. All-zero sequences are never rejected.
                	System.arraycopy( recvBuf, 10, seq, 0, 4);
                	if( ( seq[0] != 0 || seq[1] != 0 ||  seq[2] != 0 || seq[3] != 0 ) &&
               		 seq[0] == latestResponseSeq[0] &&
               		 seq[1] == latestResponseSeq[1] &&
               		 seq[2] == latestResponseSeq[2] &&
               		 seq[3] == latestResponseSeq[3] ) {
                		System.out.println("[dup PK]");
                		//if duplcate packet, we must throw exception and do not record it.
                		throw new IOException(); 
                	}
                	latestResponseSeq = seq;
                }                
            }
            catch (java.lang.SecurityException e) {
                if( EvriVex_2.getInstance().DEBUG )
                	Logger.writeLog(SIP + " Receive Security violation.\n");
                if( timeoutCounter && wantRetry )
                	EvriVex_2.getInstance().timeoutCounter.stop();
                return false;

            } catch (java.io.IOException ie) {
            	// Without retry, an unanswered or rejected reply simply fails the call.
            	if( !wantRetry )
            		return false;
            	//retry to recover the command that got no response.
                if( timeoutCounter && wantRetry )
					 EvriVex_2.getInstance().timeoutCounter.stop();
                
                noResponseCount++;
                if( EvriVex_2.getInstance().DEBUG ) Logger.writeLog("[UDPSocket] No Response from :" + ByteUtility.bytesToHex(InboundSeqNum));
                if( EvriVex_2.getInstance().DEBUG ) Logger.writeLog( "NoResponseCount =" + noResponseCount );
                if( retry ) {
					// Each attempt waits a full timeout in SendPacketForRetry and sleeps one more
					// second when it fails, so retryTime 5 with timeout 30 can block this
					// synchronized call for about 5 x (30 + 1) = 155 seconds.
					for( int i=0; i < retryTime; i++ ) {
						if( session != null && session.isPeppercon ) { //re-sign the payload with a new session sequence number.
							// For a flagged session, each attempt increments the session sequence,
							// writes it at offset 10 of the stored payload without auth code,
							// copies that into a fresh 256-byte buffer, and lets
							// refinalSignAuthCode re-sign it and return the length to send; the
							// stored payload must fit in 256 bytes.
							byte[] newPayload = new byte[256];
							RMCPPlus rmcpplus = new RMCPPlus();
							rmcpplus.Session = session;
							session.IncreaseSessionSeq();
							System.arraycopy( session.SessionSeq, 0, session.originalEncryptedpayLoadWithoutAuthcode, 10, 4 );
							System.arraycopy( session.originalEncryptedpayLoadWithoutAuthcode, 0, newPayload, 0, session.originalEncryptedpayLoadWithoutAuthcode.length );
							int newDatalength = rmcpplus.refinalSignAuthCode( newPayload, session.originalEncryptedpayLoadWithoutAuthcode );                                        
							Payload = newPayload;
							datalength = newDatalength;
						}
						if( SendPacketForRetry( SIP, port, InboundSeqNum, Payload, datalength ) ) {
							if( EvriVex_2.getInstance().DEBUG ) Logger.writeLog("resend successful !!");
							return true;
						}							
					}
					// Reached only after every resend has failed; the status line tells the user
					// the command was dropped.
					EvriVex_2.getInstance().Message.setText("retry " + retryTime + " times. No response after retry. Give up this command."); //$NON-NLS-1$
                }
				// When tabs exist and a session is set, the tab titled with the session's hostName
				// is selected and the application closes that session; if no tab has that title
				// the session stays open.
				if( responseCount ) {
                    if( EvriVex_2.getInstance().jTabbedPane == null ||
                        EvriVex_2.getInstance().jTabbedPane.getTabCount() == 0 ||
                        session == null ) {
                    	return false;
                    }

                    int tabbedSelectIndexString = EvriVex_2.getInstance().jTabbedPane.indexOfTab(session.hostName);
                    if( tabbedSelectIndexString != -1 ) {
                        EvriVex_2.getInstance().jTabbedPane.setSelectedIndex(tabbedSelectIndexString);
                        EvriVex_2.getInstance().closeActivatelySessionFromNoResponse(session.hostName);
                    }
				}
                // error
                if( --loop > 0) continue;
            }
            // got the packet
            if (gotback) {
                if( timeoutCounter && wantRetry ) {
                	EvriVex_2.getInstance().timeoutCounter.stop();
                }                
                return true;
            }
            if( timeoutCounter && wantRetry){
				
                 EvriVex_2.getInstance().timeoutCounter.stop();
			}
            
            return false;
        } while (true);
    }

    /**
     * Performs a single resend for SendPacket's retry loop: it sends once and waits timeout
     * seconds with no check for repeated replies. It shares the socket, packets and receive buffer
     * with the other send methods.
     */
    public boolean SendPacketForRetry(String SIP, int port, byte[] InboundSeqNum, byte[] Payload, int datalength) {
        if( EvriVex_2.getInstance().DEBUG ) Logger.writeLog("No response, retry send packet ...");
        if( EvriVex_2.getInstance().DEBUG ) Logger.writeLog("Resend Content =" +  ByteUtility.bytesToHex(Payload) );
        boolean gotback = false;
        int loop = 1;
        int SIPint = 0;

        try {
            if (EvriVex_2.getInstance().isProxyEnabled) {
                saddress = InetAddress.getByName(EvriVex_2.getInstance().proxyIP);
            } else {
                saddress = InetAddress.getByName(SIP);
            }
            SIPint = saddress.hashCode();
            tempaddress = InetAddress.getLocalHost();
            if (SIPint == 0)
                return false;
        } catch (UnknownHostException ue) {
            return false;

        }

        int slength = datalength;
        int rlength = 256;

        if (EvriVex_2.getInstance().isProxyEnabled)
            s_packet = new DatagramPacket(Payload, slength, saddress, EvriVex_2.getInstance().proxyPort);
        else {
            s_packet = new DatagramPacket(Payload, slength, saddress, port);
        }

        r_packet = new DatagramPacket(recvBuf, rlength, tempaddress, port);
        do {
        	if( bClosed )
        		return false;

            try {
                socket.send(s_packet);

            }
            catch (java.lang.SecurityException e) {
                return false;
            } catch (java.io.IOException ie) {
                return false;
            }

            // Unlike in SendPacket, the counter here depends only on timeoutCounter, since there
            // is no wantRetry flag.
            if( timeoutCounter )
          	  EvriVex_2.getInstance().timeoutCounter.start();

            try {
            	socket.setSoTimeout(timeout * 1000);
            } catch (java.lang.SecurityException e) {
                if( EvriVex_2.getInstance().DEBUG )
                	Logger.writeLog(SIP + " Timeout for sent command.\n");
                e.printStackTrace();
                return false;
            } catch (java.io.IOException ie) {
                return false;
            }

            gotback = false;
            try {
                socket.receive(r_packet);
                receiveByteLength = r_packet.getLength();
                gotback = true;
                noResponseCount = 0;
                if( timeoutCounter )
              	  EvriVex_2.getInstance().timeoutCounter.stop();
            }
            catch (java.lang.SecurityException e) {
                if( EvriVex_2.getInstance().DEBUG )
                	Logger.writeLog(SIP + " Receive Security violation.\n");
                if( timeoutCounter )
                	EvriVex_2.getInstance().timeoutCounter.stop();
                return false;

            } catch (java.io.IOException ie) {
				
                if( timeoutCounter )
              	  EvriVex_2.getInstance().timeoutCounter.stop();
				try {
					// The one-second pause spaces out consecutive resends in the caller's loop; an
					// interrupt ends it early.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				} 
                return false;                              
            }
            // got the packet
            if (gotback) {
                if( timeoutCounter )
                	EvriVex_2.getInstance().timeoutCounter.stop();
                return true;
            }
            if( timeoutCounter )
            	EvriVex_2.getInstance().timeoutCounter.stop();
            return false;
        } while (true);
    }
    
    /**
     * Returns true as soon as the datagram has been handed to the socket, without waiting for or
     * reading a reply, and false on a lookup or send failure.
     */
    public synchronized boolean SendPacketNoWait(String SIP, int port, byte[] InboundSeqNum, byte[] Payload, int datalength) {

        boolean gotback = false;
        int loop = 1;
        int SIPint = 0;
        
        try {
            if (EvriVex_2.getInstance().isProxyEnabled) {
                saddress = InetAddress.getByName(EvriVex_2.getInstance().proxyIP);
            } else {
                saddress = InetAddress.getByName(SIP);
            }
            SIPint = saddress.hashCode();
            tempaddress = InetAddress.getLocalHost();
            if (SIPint == 0) {
            	return false;
            }
        } catch (UnknownHostException ue) {
            return false;
        }

        int slength = datalength;
        int rlength = 256;

        if (EvriVex_2.getInstance().isProxyEnabled) {
                s_packet = new DatagramPacket(Payload, slength, saddress, EvriVex_2.getInstance().proxyPort);
            } else {
                s_packet = new DatagramPacket(Payload, slength, saddress, port);
            }

        do {
            if( bClosed )
            	return false;

            try {
                socket.send(s_packet);
            }
            catch (java.lang.SecurityException e) {
                return false;
            } catch (java.io.IOException ie) {
                return false;
            }

        } while( --loop > 0 );
      return true;
    }
    
    
    /**
     * Returns the reply bytes, or null on a lookup, send or socket failure or after three timeouts
     * in a row; with timeout 30 this can wait 3 x 30 = 90 seconds, resending before each wait.
     */
    public synchronized byte[] sendData( String ip, int port, byte[] data ) {
    	int retry = 3;
    	byte[] buffer = new byte[2048];
    	InetAddress remoteAddress = null;
    	InetAddress localAddress = null;
    	try {
	    	remoteAddress = InetAddress.getByName(ip);
	    	localAddress = InetAddress.getLocalHost();
    	} catch( UnknownHostException ex3 ) {
    		return null;
    	}
    	DatagramPacket sendPacket = new DatagramPacket(data, data.length, remoteAddress, port);
    	// Only 256 of the 2048 buffer bytes are offered to receive, so a longer reply comes back
    	// cut to 256 bytes.
    	DatagramPacket receivePacket = new DatagramPacket(buffer, 256, localAddress, port );

    	do {
    		try {
    			socket.send(sendPacket);
    		} catch( IOException ex ) {
    			return null;
    		}
    		
    		try {
				socket.setSoTimeout(timeout * 1000);
			} catch( SocketException ex2 ) {
				return null;
			}

    		try {
    			socket.receive(receivePacket);
    		} catch( SocketTimeoutException ste ) {
    			// Each timeout uses up one of the three tries, while any other IOException fails
    			// at once.
    			if( --retry <= 0 ) {
    				return null;
    			}
    			continue;
    		} 
    		catch( IOException ex1 ) {
    			return null;
    		}

    		// The copy is trimmed to the received length, so the caller gets exactly the
    		// datagram's bytes.
    		byte[] result = new byte[receivePacket.getLength()];
    		System.arraycopy(buffer, 0, result, 0, receivePacket.getLength());
    		return result;
    	} while( true );
    }
    
    /**
     * Reads length bytes little-endian, with the byte at offset as the least significant; for
     * example 0x01 0x02 give 0x0201 = 513, and more than four bytes shift the earliest ones out of
     * the int.
     */
    private int ByteToInt(byte[] bytesrc, int offset, int length) {
        int intdes = 0;
        for (int i = offset + length - 1; i >= offset; i--) {
            intdes = (intdes << 8) + (bytesrc[i] & 0xFF);
        }
        return intdes;
    }

    /**
     * Writes the int little-endian into four bytes starting at offset, the reverse of ByteToInt
     * with length 4; for example 513 gives 0x01 0x02 0x00 0x00, and offset + 4 must fit in
     * bytedest.
     */
    private void IntToByte(byte[] bytedest, int offset, int intsrc) {
        bytedest[offset + 0] = (byte) (intsrc);
        bytedest[offset + 1] = (byte) (intsrc >> 8);
        bytedest[offset + 2] = (byte) (intsrc >> 16);
        bytedest[offset + 3] = (byte) (intsrc >> 24);
    }

    public boolean isIgnoreIOException() {
        return ignoreIOException;
    }

    public void setIgnoreIOException(boolean ignoreIOException) {
        this.ignoreIOException = ignoreIOException;
    }

    public static void main(String[] args) {
        System.out.println("asdfasdfasdf" + null);
    }

	public boolean isRetry() {
		return retry;
	}

	/**
	 * Read by SendPacket only after a wait that allows retries has failed.
	 */
	public void setRetry(boolean retry) {
		this.retry = retry;
	}

	public boolean isTimeoutCounter() {
		return timeoutCounter;
	}

	public void setTimeoutCounter(boolean timeoutCounter) {
		this.timeoutCounter = timeoutCounter;
	}

	public boolean isResponseCount() {
		return responseCount;
	}

	public void setResponseCount(boolean responseCount) {
		this.responseCount = responseCount;
	}

	public int getRetryTime() {
		return retryTime;
	}

	/**
	 * Zero or a negative value skips the resend loop and goes straight to the give-up message.
	 */
	public void setRetryTime(int retryTime) {
		this.retryTime = retryTime;
	}
	
	/**
	 * A closed DatagramSocket cannot be reopened, so every later send on this instance takes the
	 * failure paths.
	 */
	public void closeSocket() {
		socket.close();
	}
}
