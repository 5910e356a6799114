package app.di

import app.device.AddOrganizationDevice
import app.device.AlertRepositoryHolder
import app.device.DeviceRepositoryHolder
import app.device.GetApiDevice
import app.device.GetOrganizationDevice
import app.device.ListApiDevices
import app.device.ListOrganizationDevices
import app.device.ModifyApiDevice
import app.device.RemoveApiDevice
import app.device.RemoveOrganizationDevice
import app.device.UpdateOrganizationDevice

import app.organization.AddUserOrganization
import app.organization.AppHost
import app.organization.CreateOrganization
import app.organization.GetOrganizationApplications
import app.organization.GetUserOrganization
import app.organization.ListOrganizations
import app.organization.ListUserOrganizations
import app.organization.OrganizationRepository
import app.organization.RemoveUserOrganization
import app.organization.SelectUserOrganization
import app.organization.UpdateOrganization
import app.organization.UpdateOrganizationApplication

import android.content.Context
import android.content.SharedPreferences

import androidx.compose.ui.input.pointer.r_2

import i8.u_2
import i8.v_2

import com.melralor.sensorsound.core.data.repository.alerts.AlertsRepository
import com.melralor.sensorsound.core.data.repository.device.DeviceRepository
import com.melralor.sensorsound.core.data.repository.device.OrganizationDeviceRepository
import com.melralor.sensorsound.core.data.repository.organizations.OrganizationApplicationsRepository
import com.melralor.sensorsound.core.data.repository.organizations.OrganizationsRepository
import com.melralor.sensorsound.core.data.repository.organizations.UserOrganizationsRepository
import com.melralor.sensorsound.core.data.repository.raports.RaportsRepository
import app.raports.RaportsDataSource
import app.auth.Authenticator
import app.store.DeviceStore
import app.format.DisplayFormatter
import app.message.MessageBuilder
import app.context.ContextHolder
import app.network.AuthenticationInterceptor

import java.util.ArrayList

/**
 * Builds one object per get(), chosen by kind, from the single value source yields; the cast in
 * each branch requires source to yield that branch's type.
 */
class ProviderFactory(
    val source: e7.b_2,
    val kind: Int,
) : e7.b_2 {

    /**
     * The pointer argument is ignored; only source and kind are kept.
     */
    constructor(pointer: r_2?, source: e7.b_2, kind: Int) : this(
        source,
        kind
    )

    /**
     * Every call reads source.get() again and returns a new instance, so nothing is cached here.
     */
    override fun get(): Any? = when (kind) {
        0 -> {
            val alertsRepository = source.get() as AlertsRepository
            AlertsRepositoryHolder(
                alertsRepository = alertsRepository
            )
        }
        1 -> {
            val organizationRepositoryDevice = source.get() as OrganizationDeviceRepository
            GetOrganizationDevice(
                organizationRepositoryDevice
            )
        }
        2 -> {
            val deviceApiRepository = source.get() as DeviceRepository
            // The repository is read and cast but not passed on, so a wrong source type still
            // fails here.
            ListApiDevices()
        }
        3 -> {
            val deviceApiRepository = source.get() as DeviceRepository
            GetApiDevice(
                deviceApiRepository
            )
        }
        4 -> {
            val organizationRepositoryDevice = source.get() as OrganizationDeviceRepository
            AddOrganizationDevice(
                organizationRepositoryDevice
            )
        }
        5 -> {
            val organizationRepositoryDevice = source.get() as OrganizationDeviceRepository
            AlertRepositoryHolder(
                organizationRepositoryDevice
            )
        }
        6 -> {
            val organizationRepositoryDevice = source.get() as OrganizationDeviceRepository
            // As in kind 2, the repository is only cast and then dropped.
            ListOrganizationDevices()
        }
        7 -> {
            val organizationRepositoryDevice = source.get() as OrganizationDeviceRepository
            DeviceRepositoryHolder(
                organizationRepositoryDevice
            )
        }
        8 -> {
            val deviceApiRepository = source.get() as DeviceRepository
            ModifyApiDevice(
                deviceApiRepository
            )
        }
        9 -> {
            val deviceApiRepository = source.get() as DeviceRepository
            RemoveApiDevice(
                deviceApiRepository
            )
        }
        10 -> {
            val organizationRepositoryDevice = source.get() as OrganizationDeviceRepository
            UpdateOrganizationDevice(
                organizationRepositoryDevice
            )
        }
        11 -> {
            val organizationRepositoryDevice = source.get() as OrganizationDeviceRepository
            RemoveOrganizationDevice(
                organizationRepositoryDevice
            )
        }
        12 -> {
            val userOrganizationsRepository = source.get() as UserOrganizationsRepository
            GetUserOrganization(
                userOrganizationsRepository
            )
        }
        13 -> {
            val organizationApplicationsRepository = source.get() as OrganizationApplicationsRepository
            GetOrganizationApplications(
                organizationApplicationsRepository
            )
        }
        14 -> {
            val organizationRepository = source.get() as OrganizationsRepository
            // The cast still checks the source type although ListOrganizations takes no argument.
            ListOrganizations()
        }
        15 -> {
            val userOrganizationsRepository = source.get() as UserOrganizationsRepository
            AddUserOrganization(
                userOrganizationsRepository
            )
        }
        16 -> {
            val organizationApplicationsRepository = source.get() as OrganizationApplicationsRepository
            UpdateOrganizationApplication(
                organizationApplicationsRepository
            )
        }
        17 -> {
            val organizationsRepository = source.get() as OrganizationsRepository
            CreateOrganization()
        }
        18 -> {
            val organizationRepository = source.get() as OrganizationsRepository
            UpdateOrganization()
        }
        19 -> {
            val userOrganizationsRepository = source.get() as UserOrganizationsRepository
            ListUserOrganizations()
        }
        20 -> {
            val userOrganizationsRepository = source.get() as UserOrganizationsRepository
            RemoveUserOrganization(
                userOrganizationsRepository
            )
        }
        21 -> {
            val userOrganizationsRepository = source.get() as UserOrganizationsRepository
            SelectUserOrganization()
        }
        22 -> {
            val organizationRepository = source.get() as OrganizationsRepository
            OrganizationRepository(
                organizationRepository
            )
        }
        23 -> {
            // Despite its name this value is a UserOrganizationsRepository.
            val lastOrganizationApplicationId = source.get() as UserOrganizationsRepository
            AppHost(
                lastOrganizationApplicationId
            )
        }
        24 -> {
            val raportsDataSource = source.get() as RaportsDataSource
            RaportsRepository(
                raportsDataSource
            )
        }
        25 -> {
            val sharedPreferences = source.get() as SharedPreferences
            // A new DeviceStore over the given preferences is created for each Authenticator.
            val deviceStore = DeviceStore(sharedPreferences)
            Authenticator(
                deviceStore
            )
        }
        26 -> {
            val context = source.get() as Context
            DisplayFormatter(context)
        }
        27 -> {
            val context = source.get() as Context
            MessageBuilder(context)
        }
        28 -> {
            val context = source.get() as Context
            ContextHolder(context)
        }
        else -> {
            // Any kind above 28 takes this branch and expects source to yield an Authenticator.
            val authenticationInfo = source.get() as Authenticator
            // b() runs before fields are set and c() runs after, so c() sees the client and the
            // converter added below.
            val cleartext = t2.h_2(16)
            cleartext.b()
            val clientBuilder = u_2()
            // The interceptor goes into the client builder's list before v_2 is built from it.
            clientBuilder.c.add(
                AuthenticationInterceptor(authenticationInfo, 0)
            )
            cleartext.A_3 = v_2(clientBuilder)
            val converter = com.google.gson.f_2()
            val id = D8.a_2(converter)
            (cleartext.C as ArrayList<Any?>).add(id)
            cleartext.c()
        }
    }
}
