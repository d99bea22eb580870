package org.app.batterydukan.common.helpers.aws

import android.content.Context
import com.amazonaws.auth.AnonymousAWSCredentials
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions
import org.app.batterydukan.R

/**
 * Holds the transfer utility of the photo uploads and makes their S3 client, which talks to the
 * object store at the server_url setting with path-style addressing (host/bucket/key).
 */
class TransferManagerHolder {

    /**
     * Stays null until some caller assigns it.
     */
    var transferUtility: TransferUtility? = null

    fun getS3Client(context: Context): AmazonS3Client {
        // TransferUtility needs the network-loss handler to exist before its first transfer.
        TransferNetworkLossHandler.getInstance(context.applicationContext)
        // Anonymous credentials mean requests go out unsigned. A new client is built on every
        // call.
        val client = AmazonS3Client(AnonymousAWSCredentials(), Region.getRegion(Regions.AP_SOUTH_1))
        // server_url also serves as Retrofit's base URL, which must end in '/'. The slash is
        // trimmed here so the endpoint is the bare address.
        client.setEndpoint(context.getString(R.string.server_url).trimEnd('/'))
        // Path-style puts the bucket in the path, so one host serves every bucket.
        client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build())
        return client
    }
}
