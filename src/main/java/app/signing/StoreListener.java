package app.signing;

import java.security.GeneralSecurityException;

// A pseudo-random function: the first sizeInBytes bytes of the tag of data.
public interface StoreListener {
   byte[] computeTag(int sizeInBytes, byte[] data) throws GeneralSecurityException;
}
