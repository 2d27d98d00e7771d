package app.core;

import java.util.ArrayList;

// Header list: name, value, name, value...
public final class UploadController {
    public final ArrayList<String> entries = new ArrayList<>();
}
