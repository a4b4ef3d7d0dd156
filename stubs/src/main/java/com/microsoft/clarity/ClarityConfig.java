// Stand-in for Microsoft Clarity's com.microsoft.clarity.ClarityConfig (not served here): the
// settings of a Clarity session, here only the project id.
package com.microsoft.clarity;

public class ClarityConfig {
    final String projectId;

    public ClarityConfig(String projectId) {
        this.projectId = projectId;
    }
}
