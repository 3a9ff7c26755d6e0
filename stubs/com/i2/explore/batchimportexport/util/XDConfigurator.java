/*
 * Stand-in for the i2 Explore catalog server client API: com.i2.explore.batchimportexport.util.XDConfigurator, written from this project's callers only.
 */
package com.i2.explore.batchimportexport.util;

import java.util.*;
import java.io.*;
import com.i2.explore.xdapi.*;

public class XDConfigurator {
}
