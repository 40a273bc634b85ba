// Stand-in for MobAPM's OkHttp 3 TransactionTagger, which no registry serves: records a request and its response on a
// Transaction for the wrappers beside it in the tree. The response is passed on as it is.
package com.mob.mobapm.proxy.okhttp3;

import com.mob.mobapm.core.Transaction;
import okhttp3.Request;
import okhttp3.Response;

public class TransactionTagger {

    public static void tagRequest(Transaction transaction, Request request) {
        transaction.start(request.method(), request.url().toString());
    }

    public static Response tagResponse(Transaction transaction, Response response) {
        transaction.finish(response.code());
        return response;
    }
}
