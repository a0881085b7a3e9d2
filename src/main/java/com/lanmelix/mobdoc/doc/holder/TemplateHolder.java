/*
 * Empty holder class with no fields or methods.
 */
package com.lanmelix.mobdoc.doc.holder;

public class TemplateHolder {
}
