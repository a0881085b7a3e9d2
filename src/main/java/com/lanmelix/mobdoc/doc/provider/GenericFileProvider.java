package com.lanmelix.mobdoc.doc.provider;

import android.support.v4.content.FileProvider;

/**
 * 文件提供者
 */

public class GenericFileProvider extends FileProvider {
}
