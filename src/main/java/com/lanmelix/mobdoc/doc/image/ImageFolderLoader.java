/*
 * Reads every image row from the device's external media store into a list of Image objects and
 * then groups that list into ImageGroup folders keyed by bucket id. The constructor runs both
 * steps, and the order matters because grouping walks the images list that loading fills. The
 * images and folders lists live in fields and are never cleared, so calling loadImages or
 * groupIntoFolders a second time appends to what is already there. Callers read the result through
 * getFolders.
 */
package com.lanmelix.mobdoc.doc.image;

import android.database.Cursor;
import android.provider.MediaStore.Images.Media;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.Image;
import com.lanmelix.mobdoc.doc.bean.ImageGroup;
import com.lanmelix.mobdoc.doc.util.comparator.ImageComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 加载本地所有图片并按文件夹分组
 */

public class ImageFolderLoader {

    /**
     * Each field holds a MediaStore column name that readImage resolves to a cursor column index.
     */
    private final String columnId = Media._ID;                                 //id
    private final String columnData = Media.DATA;                              //路径
    private final String columnDateModified = Media.DATE_MODIFIED;             //修改时间
    private final String columnDateAdded = Media.DATE_ADDED;                   //添加时间
    private final String columnDisplayName = Media.DISPLAY_NAME;               //全名
    private final String columnMimeType = Media.MIME_TYPE;                     //类型
    private final String columnSize = Media.SIZE;                              //大小
    private final String columnTitle = Media.TITLE;                            //标题
    private final String columnBucketDisplayName = Media.BUCKET_DISPLAY_NAME;  //所在文件夹名
    private final String columnBucketId = Media.BUCKET_ID;                     //所在文件夹id

    /**
     * 图片列表
     */
    private List<Image> images;
    /**
     * 文件夹列表
     */
    private List<ImageGroup> folders;

    /**
     * 图片排序比较器
     */
    private ImageComparator dateComparator;

    public ImageFolderLoader() {
        this.images = new ArrayList<>();
        this.folders = new ArrayList<>();
        dateComparator = new ImageComparator();
        loadImages();
        groupIntoFolders();
    }

    /**
     * 加载所有本地图片
     */
    public void loadImages() {
        // Passing null for both the projection and the selection returns every column of every
        // external image row, newest modification time first.
        Cursor cursor = Media.query(AppManager.initImageLoader().getContentResolver(), Media.EXTERNAL_CONTENT_URI, null, null, Media.DATE_MODIFIED + " desc");
        // If the query returns no cursor, images stays empty and grouping then produces no
        // folders.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(readImage(cursor));
            }
            cursor.close();
        }
        // The list is sorted again with the comparator, so the final order is set by
        // ImageComparator rather than by the query's sort clause.
        Collections.sort(images, dateComparator);
    }

    /**
     * 从cursor读取图片
     */
    private Image readImage(Cursor cursor) {
        //列索引
        int idIndex = cursor.getColumnIndex(columnId);                            //图片ID
        // Only the id, path, title, mime type, modification time and the two bucket indexes are
        // read below.
        int dataIndex = cursor.getColumnIndex(columnData);                        //图片路径
        int titleIndex = cursor.getColumnIndex(columnTitle);                      //标题
        int displayNameIndex = cursor.getColumnIndex(columnDisplayName);          //全名
        int mineTypeIndex = cursor.getColumnIndex(columnMimeType);                //类型
        int dateModifiedIndex = cursor.getColumnIndex(columnDateModified);        //修改时间
        int bucketReIndex = cursor.getColumnIndex(columnBucketId);                //文件夹Id
        int bucketNameIndex = cursor.getColumnIndex(columnBucketDisplayName);     //文件夹名
        int dateAddedIndex = cursor.getColumnIndex(columnDateAdded);              //添加时间
        int sizeIndex = cursor.getColumnIndex(columnSize);                        //大小
        // The argument order must match the Image constructor (id, title, date, path, ..., mime);
        // the date is the modification time in seconds, and the bucket is set after.
        Image image = new Image(cursor.getString(idIndex),         //0
                cursor.getString(titleIndex),
                cursor.getLong(dateModifiedIndex),
                cursor.getString(dataIndex),
                null,
                null,
                null,
                null,
                null,
                cursor.getString(mineTypeIndex));         //9
        // The bucket id stored here is the key that groupIntoFolders groups on, and the bucket
        // name becomes the folder's name.
        image.setBucket(cursor.getString(bucketReIndex), cursor.getString(bucketNameIndex));
        return image;
    }

    /**
     * 按文件夹分组
     */
    public void groupIntoFolders() {
        // Images that share a bucket id land in one group. The first image seen for a bucket
        // creates the group, and every later one is appended to that group's image list.
        HashMap<String, ImageGroup> bucketTable = new HashMap<>();
        //分组,使用hash表
        for (Image image : images) {
            String bucketId = image.getBucketId();
            ImageGroup bucket = bucketTable.get(bucketId);
            if (bucket != null) {
                bucket.getImages().add(image);
            } else {
                bucketTable.put(bucketId, new ImageGroup(image, image.getBucketName()));
            }
        }
        // Folders come out in HashMap iteration order, not sorted by name or by date.
        folders.addAll(bucketTable.values());
    }

    /**
     * 文件夹列表
     */
    public List<ImageGroup> getFolders() {
        // Returns the live field list rather than a copy, so changes made by callers affect this
        // loader.
        return folders;
    }

}
