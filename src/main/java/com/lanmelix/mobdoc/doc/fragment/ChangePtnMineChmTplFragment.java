/*
 * Subclass of PtnMineChmTplFragment that adds no members of its own.
 */
package com.lanmelix.mobdoc.doc.fragment;

public class ChangePtnMineChmTplFragment extends PtnMineChmTplFragment{}
