package app.extractor;

public interface TimestampSeeker {
   SeekResult searchForTimestamp(ExtractorInput input, long targetTimestamp);

   // Called once a seek is done: the seeker drops its search buffer.
   void writeDefaultData();
}
