/*
 * Glide's RequestManagerRetriever calls build whenever it needs a request manager. Returning
 * GlideRequests, a RequestManager, gives callers the app's request type.
 */
package com.bumptech.glide;

import android.content.Context;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.zalvaza.himabu.GlideRequests;

/** Makes the app's GlideRequests as Glide's request managers (see GeneratedAppGlideModuleImpl). */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        // All four arguments are passed through unchanged.
        return new GlideRequests(glide, lifecycle, treeNode, context);
    }
}
