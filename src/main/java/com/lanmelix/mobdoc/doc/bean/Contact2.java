package com.lanmelix.mobdoc.doc.bean;

/**
 * 联系人
 * 
 */
public interface Contact2 extends ContactItem, Identified{

}
