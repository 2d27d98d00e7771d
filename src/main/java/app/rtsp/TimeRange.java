/*
 * Parses an npt range string into start and stop milliseconds, rejecting other forms and any stop
 * earlier than its start.
 */
package app.rtsp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.sdp.SdpParseException;

// The SDP "range" attribute in npt form, e.g. "npt=0-", "npt=now-" or "npt=10.5-60". Times are
// in ms; stop is -9223372036854775807 when open-ended.
public final class TimeRange {
   public static final TimeRange DEFAULT = new TimeRange(0L, -9223372036854775807L);
   /**
    * Accepts "npt:" or "npt="; the start is required, the stop optional, and fractional seconds
    * are allowed on either.
    */
   private static final Pattern NPT = Pattern.compile("npt[:=]\\s*(now|\\d+(?:\\.\\d*)?)\\s*-\\s*(\\d+(?:\\.\\d*)?)?\\s*");
   public final long start;
   public final long stop;

   private TimeRange(long start, long stop) {
      this.start = start;
      this.stop = stop;
   }

   public static TimeRange parse(String value) throws SdpParseException {
      Matcher matcher = NPT.matcher(value);
      if (!matcher.matches()) {
         throw new SdpParseException("Unsupported range: " + value);
      }
      String startText = matcher.group(1);
      // "now" counts as 0; "10.5" becomes 10500 ms, and fractions below a millisecond are
      // truncated by the cast.
      long start = startText.equals("now") ? 0L : (long) (Double.parseDouble(startText) * 1000);
      String stopText = matcher.group(2);
      if (stopText == null) {
         return new TimeRange(start, -9223372036854775807L);
      }
      // "npt=10.5-60" gives start 10500 and stop 60000; a stop equal to the start passes the check
      // below.
      long stop = (long) (Double.parseDouble(stopText) * 1000);
      if (stop < start) {
         throw new SdpParseException("Range stop before start: " + value);
      }
      return new TimeRange(start, stop);
   }
}
