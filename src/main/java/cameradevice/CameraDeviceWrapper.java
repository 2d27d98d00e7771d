/*
 * An empty class with no fields or methods.
 */
package cameradevice;

public final class CameraDeviceWrapper {
}
