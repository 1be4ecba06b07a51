/*
 * Runs one HTTP request on its own thread, chosen by the requestType given at construction. Type 0
 * fetches the top scores from MainMidlet.scoreUrl and hands the text to GameMenu.parseScores. Type
 * 1 submits GameMenu.playerName and GameMenu.score. Type 2 sends the trial start date to
 * MainMidlet.demoUrl and stores the reply in MainMidlet.installTime and GameMenu.loadCount. The
 * static connection and stream are shared by every instance, and each finally block closes and
 * nulls them.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class ScoreClient extends Thread implements KeyTables{

    private int requestType;
    /**
     * Static, so concurrent ScoreClient threads use the same connection and stream fields.
     */
    static HttpConnection connection;
    static InputStream inputStream;
    private Calendar calendar;

    public ScoreClient(int requestType) {
        this.requestType = requestType;
    }

    /**
     * Percent-encodes a value for use in a query string.
     */
    private static String encodeQueryValue(String value) throws java.io.UnsupportedEncodingException {
        // Works on the UTF-8 bytes and keeps only letters, digits and -_.~, turning every other
        // byte into %XX. OR-ing with 0x100 forces three hex digits, so space (0x20) gives 120,
        // then 20, then %20, and é gives %C3%A9. String.valueOf turns a null value into the text
        // null.
        StringBuffer encoded = new StringBuffer();
        byte[] bytes = String.valueOf(value).getBytes("UTF-8");
        for (int i = 0; i < bytes.length; i++) {
            int ch = bytes[i] & 0xFF;
            if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')
                    || ch == '-' || ch == '_' || ch == '.' || ch == '~') {
                encoded.append((char) ch);
            } else {
                encoded.append('%').append(Integer.toHexString(0x100 | ch).substring(1).toUpperCase());
            }
        }
        return encoded.toString();
    }

    public final void run() {
        switch (requestType) {
            case 0:
                try {
                    //Fetching scores
                    connection = (HttpConnection) Connector.open(MainMidlet.scoreUrl + "/wapsite/ShowScore.asp?game=MythBreaker&series=60&top=10");
                    //Opening input stream
                    inputStream = connection.openInputStream();
                    connection.getType();
                    // getLength returns -1 when the server sends no length, and that case takes
                    // the byte-by-byte read below.
                    int length = (int) connection.getLength();
                    int responseCode = connection.getResponseCode();
                    // The code is checked after the stream is opened. A non-200 code throws into
                    // the catch, which clears GameMenu's fetch flags.
                    if (responseCode != HttpConnection.HTTP_OK) {
                        throw new Exception("Cannot connect ... " + responseCode);
                    }
                    
                    String data = "";
                    if (length > 0) {
                        byte responseBuffer[] = new byte[length];
                        new DataInputStream(inputStream).readFully(responseBuffer);
                        for (int i = 0; i < responseBuffer.length; i++) {
                            // Each byte becomes one char, so ASCII text reaches parseScores
                            // unchanged.
                            data = data + (char) responseBuffer[i];
                        }
                    } else {
                        int r;
                        while ((r = inputStream.read()) != -1) {
                            data = data + (char) r;
                        }

                    }
                    if (data != null) {
                        GameMenu.parseScores(data);
                    }
                } catch (Exception e) {
                    // Any failure clears all three GameMenu flags, including one thrown inside
                    // parseScores.
                    GameMenu.fetching=false;
                    GameMenu.connecting=false;
                    GameMenu.scoresLoaded = false;
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                            inputStream = null;
                        }
                        if (connection != null) {

                            connection.close();
                            connection = null;
                        }
                    } catch (Exception e) {
                    }
                }
                return;

            case 1:

                HttpConnection submitConnection = null;
                try {
                    // Only the name is encoded. The score is an int and goes into the URL as it
                    // is.
                    String url = MainMidlet.scoreUrl + "/wapsite/SubmitScore.asp?game=MythBreaker&name=" + encodeQueryValue(GameMenu.playerName) + "&score=" + GameMenu.score + "&series=60";
                    submitConnection = (HttpConnection) Connector.open(url);

                    // getResponseCode makes the request go out. Its value and any error are
                    // ignored, so a failed submit makes no sign.
                    submitConnection.getResponseCode();
                } catch (Exception e) {
                }  finally {
                    try {
                        if (submitConnection != null) {
                            submitConnection.close();
                        }
                        // Also closes any connection left in the shared static field.
                        if (connection != null) {
                            connection.close();
                            connection = null;
                        }
                    } catch (Exception e) {
                    } 
                }
                break;



                   case  2:
                try {

                    calendar = Calendar.getInstance();
                    // installTime must hold milliseconds as a decimal string. A null or any other
                    // text throws NumberFormatException, and the request is skipped.
                    calendar.setTime(new Date(Long.parseLong(MainMidlet.installTime)));

                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    // Calendar.MONTH counts from 0, hence the +1. The date is written as
                    // month/day/year with no zero padding, so month 3, day 5 gives 3/5/ followed
                    // by the year.
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int year = calendar.get(Calendar.YEAR);

                    String startTime = "" + month + "/" + day + "/" + year;

                    String q1 = MainMidlet.demoUrl + "?startTime=" + startTime;
                    connection = (HttpConnection) Connector.open(q1);
                    //Opening input stream
                    inputStream = connection.openInputStream();
                    connection.getType();
                    int length = (int) connection.getLength();
                    int responseCode = connection.getResponseCode();
                    if (responseCode != HttpConnection.HTTP_OK) {
                        throw new Exception("Cannot connect ... " + responseCode);
                    }

                    String data = "";
                    if (length > 0) {
                        byte responseBuffer[] = new byte[length];
                        inputStream.read(responseBuffer);
                        for (int i = 0; i < responseBuffer.length; i++) {
                            data = data + (char) responseBuffer[i];
                        }
                        // The reply replaces the stamp even if the integer parse below fails.
                        MainMidlet.installTime = data;
                    } else {
                        int r;
                        while ((r = inputStream.read()) != -1) {
                            data = data + (char) r;
                        }
 
                         MainMidlet.installTime = data;
                    }

                    // The reply must be a plain integer. Otherwise the error is printed and
                    // loadCount keeps its old value.
                    GameMenu.loadCount = Integer.parseInt(MainMidlet.installTime);
                } catch (Exception e) {
                    System.out.println("Error in connection"+e);
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                            inputStream = null;
                        }
                        if (connection != null) {

                            connection.close();
                            connection = null;
                        }
                    } catch (Exception e) {
                    }
                }
                return;
        }
    }
}
