package com.fenmefen.fenmefen.api.dto;

import h.a.a.a.f.b_2;
import h.a.a.a.f.d_2;
import h.a.a.a.f.f_2;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Charging process data object; every field may be null, and each has both a chainable setter
 * returning this and a plain bean setter, so either style can fill it.
 */
public class ChargingProcessDto {
    private String chargePointProvider;
    private String chargingProcessId;
    private String chargingProcessNumber;
    /**
     * Consumption, duration and the start and end values are boxed Longs, so null means not set,
     * which is distinct from zero and must be checked before unboxing.
     */
    private Long consumption;
    /**
     * The contracts, tariffs and chargingIntervals lists are stored as passed, not copied, and
     * start out null.
     */
    private List<ContractDto> contracts;
    private String geoLat;
    private String geoLng;
    /**
     * Boxed Boolean, so homezone can be true, false or null, and getHomezone can return null.
     */
    private Boolean homezone;
    private String deviceId;
    private String deviceName;
    private String deviceNumber;
    private String deviceType;
    private Long duration;
    private DateTime endsAt;
    private Long startValue;
    private Long endValue;
    private String ssoAuthorizationCounter;
    private DateTime startsAt;
    private List<String> tariffs;
    private HighchartDto highchart;
    private List<ChargingIntervalDto> chargingIntervals;
    private MonetaryAmountDto pluginFee;
    private MonetaryAmountDto workFee;
    private String mobileMeterNumber;
    private String systemSocketNumber;

    /**
     * Chainable setters mutate this instance and return it, so chained calls all land on the same
     * object.
     */
    public ChargingProcessDto chargePointProvider(String chargePointProvider) {
        this.chargePointProvider = chargePointProvider;
        return this;
    }

    public ChargingProcessDto chargingProcessId(String chargingProcessId) {
        this.chargingProcessId = chargingProcessId;
        return this;
    }

    public ChargingProcessDto chargingProcessNumber(String chargingProcessNumber) {
        this.chargingProcessNumber = chargingProcessNumber;
        return this;
    }

    public ChargingProcessDto consumption(Long consumption) {
        this.consumption = consumption;
        return this;
    }

    public ChargingProcessDto contracts(List<ContractDto> contracts) {
        this.contracts = contracts;
        return this;
    }

    public ChargingProcessDto deviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public ChargingProcessDto deviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    public ChargingProcessDto deviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
        return this;
    }

    public ChargingProcessDto deviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public ChargingProcessDto duration(Long duration) {
        this.duration = duration;
        return this;
    }

    public ChargingProcessDto endValue(Long endValue) {
        this.endValue = endValue;
        return this;
    }

    public ChargingProcessDto endsAt(DateTime endsAt) {
        this.endsAt = endsAt;
        return this;
    }

    /**
     * Equality runs over all twenty-five fields, including the nested DTOs and lists, so two
     * processes with the same id but any other differing field are not equal.
     */
    @Override
    public boolean equals(Object entity) {
        // The null check comes before getClass, because calling getClass on a null argument would
        // throw.
        if(entity == null) {
            return false;
        }
        if(entity == this) {
            return true;
        }
        // Requires the exact same class, so a subclass instance never equals a plain
        // ChargingProcessDto, which keeps equals symmetric.
        if(!(entity.getClass() == getClass())) {
            return false;
        }
        final ChargingProcessDto other = (ChargingProcessDto) entity;
        // Any field added to the class must be added here and in hashCode alike, or equal objects
        // may hash differently.
        return new b_2()
            .g(chargingProcessId, other.chargingProcessId)
            .g(chargingProcessNumber, other.chargingProcessNumber)
            .g(ssoAuthorizationCounter, other.ssoAuthorizationCounter)
            .g(startsAt, other.startsAt)
            .g(endsAt, other.endsAt)
            .g(consumption, other.consumption)
            .g(homezone, other.homezone)
            .g(chargePointProvider, other.chargePointProvider)
            .g(tariffs, other.tariffs)
            .g(deviceNumber, other.deviceNumber)
            .g(deviceId, other.deviceId)
            .g(deviceType, other.deviceType)
            .g(deviceName, other.deviceName)
            .g(duration, other.duration)
            .g(startValue, other.startValue)
            .g(endValue, other.endValue)
            .g(contracts, other.contracts)
            .g(highchart, other.highchart)
            .g(geoLat, other.geoLat)
            .g(geoLng, other.geoLng)
            .g(pluginFee, other.pluginFee)
            .g(workFee, other.workFee)
            .g(chargingIntervals, other.chargingIntervals)
            .g(mobileMeterNumber, other.mobileMeterNumber)
            .g(systemSocketNumber, other.systemSocketNumber)
            .v();
    }

    public ChargingProcessDto geoLat(String geoLat) {
        this.geoLat = geoLat;
        return this;
    }

    public ChargingProcessDto geoLng(String geoLng) {
        this.geoLng = geoLng;
        return this;
    }

    public String getChargePointProvider() {
        return chargePointProvider;
    }

    public List<ChargingIntervalDto> getChargingIntervals() {
        return chargingIntervals;
    }

    public String getChargingProcessId() {
        return chargingProcessId;
    }

    public String getChargingProcessNumber() {
        return chargingProcessNumber;
    }

    public Long getConsumption() {
        return consumption;
    }

    public List<ContractDto> getContracts() {
        return contracts;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public Long getDuration() {
        return duration;
    }

    public Long getEndValue() {
        return endValue;
    }

    public DateTime getEndsAt() {
        return endsAt;
    }

    public String getGeoLat() {
        return geoLat;
    }

    public String getGeoLng() {
        return geoLng;
    }

    public HighchartDto getHighchart() {
        return highchart;
    }

    public Boolean getHomezone() {
        return homezone;
    }

    public String getMobileMeterNumber() {
        return mobileMeterNumber;
    }

    public MonetaryAmountDto getPluginFee() {
        return pluginFee;
    }

    public String getSsoAuthorizationCounter() {
        return ssoAuthorizationCounter;
    }

    public Long getStartValue() {
        return startValue;
    }

    public DateTime getStartsAt() {
        return startsAt;
    }

    public String getSystemSocketNumber() {
        return systemSocketNumber;
    }

    public List<String> getTariffs() {
        return tariffs;
    }

    public MonetaryAmountDto getWorkFee() {
        return workFee;
    }

    /**
     * Hashes the same fields in the same order as equals; since every field is mutable, changing
     * one while the object sits in a hash set or map key strands it.
     */
    @Override
    public int hashCode() {
        return new d_2()
            .g(chargingProcessId)
            .g(chargingProcessNumber)
            .g(ssoAuthorizationCounter)
            .g(startsAt)
            .g(endsAt)
            .g(consumption)
            .g(homezone)
            .g(chargePointProvider)
            .g(tariffs)
            .g(deviceNumber)
            .g(deviceId)
            .g(deviceType)
            .g(deviceName)
            .g(duration)
            .g(startValue)
            .g(endValue)
            .g(contracts)
            .g(highchart)
            .g(geoLat)
            .g(geoLng)
            .g(pluginFee)
            .g(workFee)
            .g(chargingIntervals)
            .g(mobileMeterNumber)
            .g(systemSocketNumber)
            .t();
    }

    public ChargingProcessDto highchart(HighchartDto highchart) {
        this.highchart = highchart;
        return this;
    }

    public ChargingProcessDto homezone(Boolean homezone) {
        this.homezone = homezone;
        return this;
    }

    public ChargingProcessDto mobileMeterNumber(String mobileMeterNumber) {
        this.mobileMeterNumber = mobileMeterNumber;
        return this;
    }

    public ChargingProcessDto pluginFee(MonetaryAmountDto pluginFee) {
        this.pluginFee = pluginFee;
        return this;
    }

    public void setChargePointProvider(String chargePointProvider) {
        this.chargePointProvider = chargePointProvider;
    }

    public void setChargingIntervals(List<ChargingIntervalDto> chargingIntervals) {
        this.chargingIntervals = chargingIntervals;
    }

    public void setChargingProcessId(String chargingProcessId) {
        this.chargingProcessId = chargingProcessId;
    }

    public void setChargingProcessNumber(String chargingProcessNumber) {
        this.chargingProcessNumber = chargingProcessNumber;
    }

    public void setConsumption(Long consumption) {
        this.consumption = consumption;
    }

    public void setContracts(List<ContractDto> contracts) {
        this.contracts = contracts;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setEndValue(Long endValue) {
        this.endValue = endValue;
    }

    public void setEndsAt(DateTime endsAt) {
        this.endsAt = endsAt;
    }

    public void setGeoLat(String geoLat) {
        this.geoLat = geoLat;
    }

    public void setGeoLng(String geoLng) {
        this.geoLng = geoLng;
    }

    public void setHighchart(HighchartDto highchart) {
        this.highchart = highchart;
    }

    public void setHomezone(Boolean homezone) {
        this.homezone = homezone;
    }

    public void setMobileMeterNumber(String mobileMeterNumber) {
        this.mobileMeterNumber = mobileMeterNumber;
    }

    public void setPluginFee(MonetaryAmountDto pluginFee) {
        this.pluginFee = pluginFee;
    }

    public void setSsoAuthorizationCounter(String ssoAuthorizationCounter) {
        this.ssoAuthorizationCounter = ssoAuthorizationCounter;
    }

    public void setStartValue(Long startValue) {
        this.startValue = startValue;
    }

    public void setStartsAt(DateTime startsAt) {
        this.startsAt = startsAt;
    }

    public void setSystemSocketNumber(String systemSocketNumber) {
        this.systemSocketNumber = systemSocketNumber;
    }

    public void setTariffs(List<String> tariffs) {
        this.tariffs = tariffs;
    }

    public void setWorkFee(MonetaryAmountDto workFee) {
        this.workFee = workFee;
    }

    public ChargingProcessDto ssoAuthorizationCounter(String ssoAuthorizationCounter) {
        this.ssoAuthorizationCounter = ssoAuthorizationCounter;
        return this;
    }

    public ChargingProcessDto startValue(Long startValue) {
        this.startValue = startValue;
        return this;
    }

    public ChargingProcessDto startsAt(DateTime startsAt) {
        this.startsAt = startsAt;
        return this;
    }

    public ChargingProcessDto systemSocketNumber(String systemSocketNumber) {
        this.systemSocketNumber = systemSocketNumber;
        return this;
    }

    public ChargingProcessDto tariffs(List<String> tariffs) {
        this.tariffs = tariffs;
        return this;
    }

    /**
     * Lists the fields in the same order as equals and hashCode.
     */
    @Override
    public String toString() {
        return new f_2(this)
            .a("chargingProcessId", chargingProcessId)
            .a("chargingProcessNumber", chargingProcessNumber)
            .a("ssoAuthorizationCounter", ssoAuthorizationCounter)
            .a("startsAt", startsAt)
            .a("endsAt", endsAt)
            .a("consumption", consumption)
            .a("homezone", homezone)
            .a("chargePointProvider", chargePointProvider)
            .a("tariffs", tariffs)
            .a("deviceNumber", deviceNumber)
            .a("deviceId", deviceId)
            .a("deviceType", deviceType)
            .a("deviceName", deviceName)
            .a("duration", duration)
            .a("startValue", startValue)
            .a("endValue", endValue)
            .a("contracts", contracts)
            .a("highchart", highchart)
            .a("geoLat", geoLat)
            .a("geoLng", geoLng)
            .a("pluginFee", pluginFee)
            .a("workFee", workFee)
            .a("chargingIntervals", chargingIntervals)
            .a("mobileMeterNumber", mobileMeterNumber)
            .a("systemSocketNumber", systemSocketNumber)
            .toString();
    }

    public ChargingProcessDto workFee(MonetaryAmountDto workFee) {
        this.workFee = workFee;
        return this;
    }
}
