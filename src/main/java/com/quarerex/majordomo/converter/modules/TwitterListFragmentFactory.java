package com.quarerex.majordomo.converter.modules;

/**
 * Twitter lists show the module's own items, like any list module.
 */
public class TwitterListFragmentFactory extends ListFragmentFactory {
}
