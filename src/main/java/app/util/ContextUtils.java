/*
 * Builds a mailto URI from a recipient, a subject and an optional body, then opens an app chooser
 * to send it. sendEmailWithDefaults replaces the arguments picked by bits of defaultsMask with
 * fixed values and then delegates to sendEmail.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public abstract class ContextUtils {
    public static final void sendEmail(Context context, String subject, String mailTo, String emailBody) {
        Intent intent;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(subject, "subject");
        Intrinsics.checkNotNullParameter(mailTo, "mailTo");
        StringBuilder sb = new StringBuilder();
        sb.append("mailto:");
        // Uri.encode percent-encodes each part, so spaces, '&' or '?' in the text cannot break the
        // query.
        sb.append(Uri.encode(mailTo));
        sb.append("?subject=");
        sb.append(Uri.encode(subject));
        // A null body leaves out the body parameter entirely.
        sb.append(emailBody == null ? "" : "&body=" + Uri.encode(emailBody));
        intent = new Intent("android.intent.action.SENDTO", Uri.parse(sb.toString()));
        context.startActivity(Intent.createChooser(intent, "Send email..."));
    }

    public static void sendEmailWithDefaults(Context context, String subject, String mailTo, String emailBody, int defaultsMask, Object marker) {
        // Bit 2 sets the subject, bit 4 the recipient and bit 8 clears the body; for example, mask
        // 6 keeps only the caller's body.
        if ((defaultsMask & 2) != 0) {
            subject = "Incognito Browser - Browse Privately";
        }
        if ((defaultsMask & 4) != 0) {
            mailTo = "info@mail.example";
        }
        if ((defaultsMask & 8) != 0) {
            emailBody = null;
        }
        sendEmail(context, subject, mailTo, emailBody);
    }
}
