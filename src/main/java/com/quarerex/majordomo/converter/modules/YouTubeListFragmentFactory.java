package com.quarerex.majordomo.converter.modules;

/**
 * YouTube lists show the module's own items, like any list module.
 */
public class YouTubeListFragmentFactory extends ListFragmentFactory {
}
