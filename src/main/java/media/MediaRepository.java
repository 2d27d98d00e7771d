/*
 * Contract for a media store: counting, listing and paging items by type, adding and updating
 * images and videos, and looking records up by id, path or name. It also covers reading
 * thumbnails, locations and file descriptors, deleting, and a query hook over Android's
 * ContentResolver. Most methods take a Context and many declare IOException. The Companion
 * constant gives callers MediaRepositoryCompanion.INSTANCE through the interface itself.
 */
package media;

import descriptor.DescriptorHandle;

import core.TaskScheduler;

import model.GalleryEntry;
import model.MediaItem;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public interface MediaRepository {
    MediaRepositoryCompanion Companion = MediaRepositoryCompanion.INSTANCE;

    int countItems(int type, TaskScheduler scheduler, Context context) throws IOException;

    String exportFile(Context context, String path) throws IOException;

    ArrayList listItems(int type, TaskScheduler scheduler, Context context) throws IOException;

    List listAll(Context context) throws IOException;

    String[] getColumns();

    ArrayList queryPage(Context context, TaskScheduler scheduler, int type, int page, int size) throws IOException;

    /**
     * Metadata parameters use boxed Integer, Double and Long types, so callers can pass null for
     * any of them.
     */
    MediaItem addVideo(Context context, String path, String title, String description, String relativePath, Integer orientation, Double latitude, Double longitude, Long creationTime) throws IOException;

    /**
     * Unlike addVideo, the image content arrives as a byte array with an explicit MIME type rather
     * than as a file path.
     */
    MediaItem addImage(Context context, byte[] bytes, String title, String description, String mimeType, String relativePath, Integer orientation, Double latitude, Double longitude, Long creationTime) throws IOException;

    Long findIdByPath(Context context, String path) throws IOException;

    GalleryEntry getGalleryInfo(int type, TaskScheduler scheduler, Context context, String galleryId) throws IOException;

    String resolveName(Context context, String id, boolean original);

    ArrayList queryByCategory(Context context, String categoryId, int type, int page, int size, TaskScheduler scheduler) throws IOException;

    MediaItem findVideo(Context context, String id);

    ArrayList queryByGallery(Context context, String galleryId, int type, int page, int size, TaskScheduler scheduler) throws IOException;

    MediaItem findByName(Context context, String name, String directory);

    String thumbnailPath(Context context, long id, int type);

    /**
     * Declared to return Void, so an implementation can only return null or end by throwing;
     * rejectId is the same.
     */
    Void rejectPath(String path);

    int removeItem(int type, TaskScheduler scheduler, Context context, String id) throws IOException;

    /**
     * Parameters follow ContentResolver.query: a projection, a selection with its arguments, and a
     * sort order.
     */
    Cursor queryMedia(ContentResolver resolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

    Uri getContentUri();

    boolean hasEntries(Context context) throws IOException;

    MediaItem lookupRecord(Context context, String id, String directory);

    DescriptorHandle openDescriptor(Context context, String id) throws IOException;

    Void rejectId(Long id);

    MediaItem updateVideo(Context context, String path, String title, String description, String relativePath, Integer orientation, Double latitude, Double longitude, Long creationTime) throws IOException;

    void saveGalleryInfo(Context context, GalleryEntry galleryEntry) throws IOException;

    double[] readLocation(Context context, String id);

    void delete(Context context, String id) throws IOException;

    void refresh(Context context);

    boolean exists(Context context, String id) throws IOException;

    ArrayList listVideos(int type, TaskScheduler scheduler, Context context) throws IOException;

    byte[] readThumbnail(Context context, MediaItem mediaItem, boolean original) throws IOException;

    List filterExisting(Context context, List ids) throws IOException;
}
