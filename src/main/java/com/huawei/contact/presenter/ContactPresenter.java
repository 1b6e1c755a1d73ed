/*
 * Presenter for the contact selection page that forwards each user action to the
 * ContactViewListener given to its constructor, so it implements the same interface it delegates
 * to. Every call is passed on directly except onItemClicked. That method wraps the presenter and
 * an AspectJ join point in a closure and hands it to UiHook's around-click advice. When run, the
 * closure calls onItemClickedBody, which forwards to the view. The static join-point descriptor is
 * built once when the class loads and is shared by all instances.
 */
package com.huawei.contact.presenter;

import com.huawei.contact.model.ContactModel;
import com.huawei.contact.view.ContactViewListener;
import com.huawei.hwmfoundation.hook.uihook.UiHook;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 选择联系人页面Presenter
 */
public class ContactPresenter implements ContactViewListener{

    /**
     * Receives every delegated call; it is set only in the constructor.
     */
    private ContactViewListener contactView;

    /**
     * Filled by initJoinPoints in the static initializer, so it exists before any instance is
     * built; each click combines it with the current instance.
     */
    private static JoinPoint.StaticPart onItemClickedJoinPoint;

    static {
        initJoinPoints();
    }

    public ContactPresenter(ContactViewListener contactView) {
        this.contactView = contactView;
    }

    public void onClickMyFavourite() {
        contactView.onClickMyFavourite();
    }

    public void onClickPhoneContact() {
        contactView.onClickPhoneContact();
    }

    public void onClickEnterprise() {
        contactView.onClickEnterprise();
    }

    public void onClickHardTerminal() {
        contactView.onClickHardTerminal();
    }

    public void onClickAddContactConfirm(List<ContactModel> addContactModels) {
        contactView.onClickAddContactConfirm(addContactModels);
    }

    public void onClickSearch(ContactPageType pageType, String name) {
        contactView.onClickSearch(pageType, name);
    }

    // Routed through the UI click hook, which then runs onItemClickedBody
    @Override
    public void onItemClicked() {
        // The same instance serves as both this and target; onItemClicked takes no arguments, so
        // none are added.
        JoinPoint point = Factory.makeJP(onItemClickedJoinPoint, this, this);
        UiHook hook = UiHook.aspectOf();
        // The order must match what ContactPresenter$OnItemClickedClosure.run reads: index 0 holds
        // the presenter, index 1 the join point.
        Object[] state = new Object[2];
        state[0] = this;
        state[1] = point;
        hook.aroundJoinClickPoint(new ContactPresenter$OnItemClickedClosure(state).linkClosureAndJoinPoint(69648));
    }

    public void onClickSearchBack() {
        contactView.onClickSearchBack();
    }

    public void onClickAddAttendee(ContactModel addContactModel) {
        contactView.onClickAddAttendee(addContactModel);
    }

    public void onDeleteAddAttendee(ContactModel addContactModel) {
        contactView.onDeleteAddAttendee(addContactModel);
    }

    @Override
    public void onDeleteAllAttendees(List<ContactModel> addContactModels) {
        contactView.onDeleteAllAttendees(addContactModels);
    }

    public void onAddAllAttendees(List<ContactModel> addContactModels){
    	contactView.onAddAllAttendees(addContactModels);
    }
    @Override
    public void onOpenContactDetail(ContactModel addContactModel) {
        contactView.onOpenContactDetail(addContactModel);
    }

    @Override
    public void onScroll() {
        contactView.onScroll();
    }

    /**
     * Package-private and static so the closure in this package can reach the private contactView
     * through the presenter it carries.
     */
    static final void onItemClickedBody(ContactPresenter presenter, JoinPoint point) {
        presenter.contactView.onItemClicked();
    }

    /**
     * Describes the public, parameterless void onItemClicked of this class as a method-execution
     * join point.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("ContactPresenter.java", ContactPresenter.class);
        onItemClickedJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClicked", "com.huawei.contact.presenter.ContactPresenter", "", "", "",
                "void"), 48);
    }
}
