/*
 * Builds, on each call, one of three users-screen view models chosen by the mode fixed at
 * construction. The store, text provider and message builder feed every kind, while the three
 * positional use-case providers change meaning with the mode. Whoever constructs it must pass
 * providers whose values match the casts that mode applies.
 */
package com.fenvinia.sensor.ui.screen.pendingusers;

import app.preferences2.DeviceStore;

import com.fenvinia.sensor.ui.screen.users.UsersViewModel;
import com.fenvinia.sensor.ui.screen.users.details.UserDetailsViewModel;

import javax.inject.Provider;

import messages.MessageBuilder;

import text.TextProvider;

import usecase.AddUserOrganization;
import usecase.DeleteUserApplication;
import usecase.DeleteUserOrganization;
import usecase.GetOrganizationApplicationsForOrganization;
import usecase.GetOrganizationDevicesForUser;
import usecase.GetUserOrganizationsForOrganization;
import usecase.UpdateUserOrganization;

/**
 * Builds the view models of the users screens from three use-case providers, the store, the text
 * provider and the message builder: mode 0 the pending users, 1 the users, 2 a user's details.
 */
public final class UserViewModelFactory implements Provider {
    /**
     * Positional use-case providers. For mode 0 they yield the add, delete and fetch of
     * applications; for any other mode they yield the organization-users use cases, in the order
     * get casts them.
     */
    public final Provider first;
    public final Provider second;
    public final Provider third;
    public final Provider preferences;
    public final Provider textProvider;
    public final Provider messageBuilder;
    /**
     * Only 0 and 1 are matched; every other value, for example 2 or 7, builds the user details
     * view model.
     */
    public final int mode;

    public UserViewModelFactory(Provider first, Provider second, Provider third, Provider preferences, Provider textProvider, Provider messageBuilder, int mode) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.preferences = preferences;
        this.textProvider = textProvider;
        this.messageBuilder = messageBuilder;
        this.mode = mode;
    }

    @Override
    public Object get() {
        // These three are drawn before the switch, so each call takes a fresh value from every
        // shared provider whatever the mode. A provider of the wrong type fails its cast with
        // ClassCastException.
        DeviceStore store = (DeviceStore) preferences.get();
        TextProvider texts = (TextProvider) textProvider.get();
        MessageBuilder messages = (MessageBuilder) messageBuilder.get();
        switch (mode) {
            case 0:
                return new PendingUsersViewModel((AddUserOrganization) first.get(), (DeleteUserApplication) second.get(),
                        (GetOrganizationApplicationsForOrganization) third.get(), store, texts, messages);
            case 1:
                return new UsersViewModel((GetUserOrganizationsForOrganization) first.get(), (UpdateUserOrganization) second.get(),
                        (DeleteUserOrganization) third.get(), store, texts, messages);
            default:
                return new UserDetailsViewModel((GetUserOrganizationsForOrganization) first.get(), (GetOrganizationDevicesForUser) second.get(),
                        (UpdateUserOrganization) third.get(), store, texts, messages);
        }
    }
}
