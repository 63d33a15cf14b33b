package com.mob.moblink;

import java.util.HashMap;

/**
 * Small replacement for MobLink's scene: the path and query parameters of the link that opened the app.
 */
public class Scene {
    public Boolean isNewUser = false;
    public String path = "";
    public HashMap<String, Object> params = new HashMap<>();
}
