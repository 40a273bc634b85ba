// Stand-in for MobAPM's ExceptionReporter, which no registry serves: records a failed exchange on its Transaction;
// nothing is uploaded.
package com.mob.mobapm.error;

import com.mob.mobapm.core.Transaction;

public class ExceptionReporter {

    public static void report(Transaction transaction, Exception e) {
        if (transaction != null) {
            transaction.fail(e);
        }
    }
}
