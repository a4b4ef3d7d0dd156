// Stand-in for Microsoft Clarity's com.microsoft.clarity.Clarity (not served here). The real SDK
// starts recording the session for the project; the stand-in records nothing and, like the real
// one, answers whether it could start: only with a project id.
package com.microsoft.clarity;

import android.content.Context;

public class Clarity {
    public static Boolean initialize(Context context, ClarityConfig config) {
        return config != null && config.projectId != null && !config.projectId.isEmpty();
    }
}
