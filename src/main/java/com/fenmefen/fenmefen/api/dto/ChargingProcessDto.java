/*
 * Holds the data of one charging process as a mutable bean: identifiers, device and location
 * strings, meter readings, start and end times, fees, nested contracts, chart data and an interval
 * list. Values go in either through void setters or through fluent methods named after each field,
 * which assign the value and return the same instance so calls can be chained while building a
 * response. Getters hand back the stored references. equals, hashCode and toString each walk the
 * same twenty-five fields, so equal instances hash alike and every field shows up in logs.
 */
package com.fenmefen.fenmefen.api.dto;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

import java.util.List;

import org.joda.time.DateTime;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null; nothing
 * here supplies defaults or checks that a field is set before use.
 */
public class ChargingProcessDto {
    private String chargePointProvider;
    private String chargingProcessId;
    private String chargingProcessNumber;
    /**
     * Numeric values are boxed Long, so an unset value stays null rather than zero; equals treats
     * two nulls as equal and a null as unequal to 0L.
     */
    private Long consumption;
    /**
     * Lists are kept by reference, not copied, so a caller who later edits the list it passed in
     * also changes this object's equals, hashCode and toString results.
     */
    private List<ContractDto> contracts;
    /**
     * Coordinates are held as String, so equality is textual: "48.1" and "48.10" count as
     * different values.
     */
    private String geoLat;
    private String geoLng;
    /**
     * The Boolean wrapper gives three states: true, false and null for not provided; null and
     * false compare unequal.
     */
    private Boolean homezone;
    private String deviceId;
    private String deviceName;
    private String deviceNumber;
    private String deviceType;
    private Long duration;
    /**
     * Joda DateTime equality compares both the instant and the chronology, so the same moment held
     * in two time zones makes two otherwise identical DTOs unequal.
     */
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
     * Fluent setters like this one assign the field and return this, allowing chains such as new
     * ChargingProcessDto().chargingProcessId(id).consumption(1200L); they write the same field as
     * the matching void setter, so both styles can be mixed on one instance.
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

    @Override
    public boolean equals(Object entity) {
        // Null is rejected first, and the identity check then skips the field-by-field walk when
        // an instance is compared with itself.
        if(entity == null) {
            return false;
        }
        if(entity == this) {
            return true;
        }
        // Exact class comparison rather than instanceof means a subclass instance never equals a
        // plain ChargingProcessDto, which keeps equals symmetric in both directions.
        if(!(entity.getClass() == getClass())) {
            return false;
        }
        final ChargingProcessDto other = (ChargingProcessDto) entity;
        // EqualsBuilder compares each pair with its equals method and skips the remaining
        // comparisons once a pair differs; lists match only with equal elements in the same order,
        // so tariffs of [A, B] and [B, A] make the result false, and nested DTOs such as contracts
        // are compared through their own equals.
        return new EqualsBuilder()
            .append(chargingProcessId, other.chargingProcessId)
            .append(chargingProcessNumber, other.chargingProcessNumber)
            .append(ssoAuthorizationCounter, other.ssoAuthorizationCounter)
            .append(startsAt, other.startsAt)
            .append(endsAt, other.endsAt)
            .append(consumption, other.consumption)
            .append(homezone, other.homezone)
            .append(chargePointProvider, other.chargePointProvider)
            .append(tariffs, other.tariffs)
            .append(deviceNumber, other.deviceNumber)
            .append(deviceId, other.deviceId)
            .append(deviceType, other.deviceType)
            .append(deviceName, other.deviceName)
            .append(duration, other.duration)
            .append(startValue, other.startValue)
            .append(endValue, other.endValue)
            .append(contracts, other.contracts)
            .append(highchart, other.highchart)
            .append(geoLat, other.geoLat)
            .append(geoLng, other.geoLng)
            .append(pluginFee, other.pluginFee)
            .append(workFee, other.workFee)
            .append(chargingIntervals, other.chargingIntervals)
            .append(mobileMeterNumber, other.mobileMeterNumber)
            .append(systemSocketNumber, other.systemSocketNumber)
            .isEquals();
    }

    public ChargingProcessDto geoLat(String geoLat) {
        this.geoLat = geoLat;
        return this;
    }

    public ChargingProcessDto geoLng(String geoLng) {
        this.geoLng = geoLng;
        return this;
    }

    /**
     * Getters return the stored objects themselves, so modifying a returned list or nested DTO
     * changes this instance's state.
     */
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

    @Override
    public int hashCode() {
        // Appends the same fields in the same order as equals, so objects that are equal produce
        // the same hash; a field added to equals must be added here too. Because the fields are
        // mutable, changing one after the object is placed in a HashSet or used as a HashMap key
        // changes its hash and the entry can no longer be found.
        return new HashCodeBuilder()
            .append(chargingProcessId)
            .append(chargingProcessNumber)
            .append(ssoAuthorizationCounter)
            .append(startsAt)
            .append(endsAt)
            .append(consumption)
            .append(homezone)
            .append(chargePointProvider)
            .append(tariffs)
            .append(deviceNumber)
            .append(deviceId)
            .append(deviceType)
            .append(deviceName)
            .append(duration)
            .append(startValue)
            .append(endValue)
            .append(contracts)
            .append(highchart)
            .append(geoLat)
            .append(geoLng)
            .append(pluginFee)
            .append(workFee)
            .append(chargingIntervals)
            .append(mobileMeterNumber)
            .append(systemSocketNumber)
            .toHashCode();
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

    /**
     * Void setters follow the JavaBean get/set naming pattern that reflection-based mappers rely
     * on; like the fluent methods, they assign the value as given, including null.
     */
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

    @Override
    public String toString() {
        // ToStringBuilder with the default style prints the class name, an identity hash and
        // name=value pairs in the listed order; nested DTOs and list elements are rendered by
        // their own toString, and null fields show as <null>.
        return new ToStringBuilder(this)
            .append("chargingProcessId", chargingProcessId)
            .append("chargingProcessNumber", chargingProcessNumber)
            .append("ssoAuthorizationCounter", ssoAuthorizationCounter)
            .append("startsAt", startsAt)
            .append("endsAt", endsAt)
            .append("consumption", consumption)
            .append("homezone", homezone)
            .append("chargePointProvider", chargePointProvider)
            .append("tariffs", tariffs)
            .append("deviceNumber", deviceNumber)
            .append("deviceId", deviceId)
            .append("deviceType", deviceType)
            .append("deviceName", deviceName)
            .append("duration", duration)
            .append("startValue", startValue)
            .append("endValue", endValue)
            .append("contracts", contracts)
            .append("highchart", highchart)
            .append("geoLat", geoLat)
            .append("geoLng", geoLng)
            .append("pluginFee", pluginFee)
            .append("workFee", workFee)
            .append("chargingIntervals", chargingIntervals)
            .append("mobileMeterNumber", mobileMeterNumber)
            .append("systemSocketNumber", systemSocketNumber)
            .toString();
    }

    /**
     * As with the other fluent setters, this returns the same instance, not a copy, so a whole
     * chain mutates one object.
     */
    public ChargingProcessDto workFee(MonetaryAmountDto workFee) {
        this.workFee = workFee;
        return this;
    }
}
