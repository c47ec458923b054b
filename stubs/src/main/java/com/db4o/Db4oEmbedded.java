// Stand-in for db4o: opens the object store kept in one file.
package com.db4o;

import java.io.File;

public class Db4oEmbedded {
    public static ObjectContainer openFile(String path) {
        return new ObjectContainer(new File(path));
    }
}
