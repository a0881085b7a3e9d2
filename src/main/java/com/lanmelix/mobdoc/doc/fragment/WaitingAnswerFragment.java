/*
 * A dialog fragment that adds nothing to BaseDialogFragment.
 */
package com.lanmelix.mobdoc.doc.fragment;

public class WaitingAnswerFragment extends BaseDialogFragment
{
}
