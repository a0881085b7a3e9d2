package com.lanmelix.mobdoc.analytics;

/**
 * Sends a batch of buffered analytics events (JSON array text) to the server; MainActivity does
 * it with UploadLogRequest and calls Analytics.onUploaded when the request succeeds.
 */
public interface LogUploader {

	void upload(String message);
}
