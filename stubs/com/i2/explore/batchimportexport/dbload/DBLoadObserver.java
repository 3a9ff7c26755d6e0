/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.batchimportexport.dbload.DBLoadObserver, written from this project's callers only.
 */
package com.i2.explore.batchimportexport.dbload;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;
import com.i2.explore.batchimportexport.framework.*;
import com.i2.explore.batchimportexport.util.*;

public class DBLoadObserver {
}
