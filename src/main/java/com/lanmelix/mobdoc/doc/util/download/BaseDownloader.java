package com.lanmelix.mobdoc.doc.util.download;

/**
 * Base of the downloaders; HttpDownloader's static calls need nothing from it.
 */
public abstract class BaseDownloader {
}
