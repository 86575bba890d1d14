package com.melverex.busticket.definition;

/**
 * Values shared by the classes that implement this interface.
 */
public interface Constants {
    /**
     * The app's files folder, ending in "/", where the start-city database copies live. It is taken
     * from the context given to PublicData.init, so it is read only after MainApplication.onCreate;
     * getFilesDir() makes sure the folder exists.
     */
    String FILE_PATH = PublicData.getInstance().getContext().getFilesDir().getAbsolutePath() + "/";
}
