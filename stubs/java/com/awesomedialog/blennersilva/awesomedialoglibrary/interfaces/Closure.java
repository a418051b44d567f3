// Stand-in for AwesomeDialog (not served by any registry here): only the members this app calls.
package com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces;

public interface Closure {
    void exec();
}
