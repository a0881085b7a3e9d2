/*
 * Reports chat and group ids to the receive-chat-ids endpoint, each list sent as a single
 * comma-separated string. The two-argument constructor passes null for the failure listener,
 * handler and callback.
 */
package com.lanmelix.mobdoc.doc.request;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatReceiveIdsRequest extends BaseApiRequest {

  private List<Integer> dpChatIds;

  private List<Integer> groupIds;

  @Override
  protected Object parseObject(final JSONObject json) throws JSONException {
    return parseEmptyResponse(json);
  }

  public ChatReceiveIdsRequest(
          final List<Integer> dpChatIds, final List<Integer> groupIds) {
    this(dpChatIds, groupIds, null, null, null);
  }

  public ChatReceiveIdsRequest(
          final List<Integer> dpChatIds, final List<Integer> groupIds,
          final RequestContext failureListener,
          final RequestTag handler, final ResponseListener<? super Void> callback) {
    super(18, failureListener, handler, callback);
    this.dpChatIds = dpChatIds;
    this.groupIds = groupIds;
  }

  protected Void parseEmptyResponse(final JSONObject json) throws JSONException {
    return null;
  }

  @Override
  protected String getPath() {
    return "chat/receive-chat-ids";
  }

  /**
   * Both lists must be non-null, because they are iterated directly. An empty list leaves its key
   * out of the body.
   */
  @Override
  public void fillData(final JSONObject json) throws JSONException {
    final StringBuilder dpChatIdStrBd = new StringBuilder();
    for (Integer dpChatId : dpChatIds) {
      dpChatIdStrBd.append(dpChatId.intValue()).append(",");
    }

    final StringBuilder groupIdStrBd = new StringBuilder();
    for (Integer groupId : groupIds) {
      groupIdStrBd.append(groupId.intValue()).append(",");
    }

    // Strips the comma added after the last id: for example, [3, 7] builds "3,7," and is sent as
    // "3,7".
    if (dpChatIdStrBd.length() > 0) {
      dpChatIdStrBd.deleteCharAt(dpChatIdStrBd.length() - 1);
      json.put("dpChatIds", dpChatIdStrBd.toString());
    }

    // Group ids are trimmed the same way. A length of 0 means the list was empty, so groupIds is
    // omitted.
    if (groupIdStrBd.length() > 0) {
      groupIdStrBd.deleteCharAt(groupIdStrBd.length() - 1);
      json.put("groupIds", groupIdStrBd.toString());
    }
  }
}
