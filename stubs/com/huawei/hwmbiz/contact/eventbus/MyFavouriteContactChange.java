/* Stand-in for the biz module's MyFavouriteContactChange: the event posted after favourites or external contacts change. */
package com.huawei.hwmbiz.contact.eventbus;

/**
 * Posted on the default EventBus after every change to the favourites or the user's external
 * contacts.
 */
public class MyFavouriteContactChange {
}
