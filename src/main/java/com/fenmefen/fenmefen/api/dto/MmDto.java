/*
 * Holds a record identified by mmId and mmIdentifier, with a name, a counter string, a serial
 * number, an active flag and a start time. It also carries a nested contract, a tariff and
 * aggregated charging processes. Like FleetUserMmDto, it is exposed through BaseMmoDto: the cable
 * id is mmId, the cable identifier is mmIdentifier, the cable name is mmName, and the contract
 * number is read from the nested contract when one is set. Each of the ten setters has a fluent
 * counterpart that returns this. equals, hashCode and toString all use the same ten fields through
 * commons-lang3 builders, so the nested DTOs take part through their own implementations.
 */
package com.fenmefen.fenmefen.api.dto;

import com.fenmefen.fenmefen.api.dto.external.BaseMmoDto;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

import org.joda.time.DateTime;

public class MmDto implements BaseMmoDto {

    /**
     * Boxed Boolean, so it has three states; equals treats null and false as different values.
     */
    private Boolean                     active;
    private ChargingProcessAggregationDto chargingProcesses;
    private ContractDto                 contract;
    private String                      counter;
    private String                      meterModuleSerialNumber;
    private String                      mmId;
    private String                      mmIdentifier;
    private String                      mmName;
    private DateTime                    startFrom;
    private TariffDto                   tariff;

    public MmDto active(final Boolean active)
    {
        setActive(active);
        return this;
    }

    public MmDto chargingProcesses(final ChargingProcessAggregationDto chargingProcesses)
    {
        this.setChargingProcesses(chargingProcesses);
        return this;
    }

    public MmDto contract(final ContractDto contract)
    {
        setContract(contract);
        return this;
    }

    public MmDto counter(final String counter)
    {
        setCounter(counter);
        return this;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        final MmDto rhs = (MmDto) obj;
        // Compares contract, tariff and chargingProcesses with their own equals, so two instances
        // are equal only if those nested objects are equal too. A nested type that does not
        // override equals falls back to identity, and separately built copies then differ.
        return new EqualsBuilder().append(mmId, rhs.mmId).append(mmIdentifier, rhs.mmIdentifier).append(mmName, rhs.mmName).append(contract, rhs.contract)
                .append(tariff, rhs.tariff).append(counter, rhs.counter).append(active, rhs.active).append(startFrom, rhs.startFrom)
                .append(chargingProcesses, rhs.chargingProcesses).append(meterModuleSerialNumber, rhs.meterModuleSerialNumber).isEquals();
    }

    public Boolean getActive()
    {
        return active;
    }

    /**
     * For this type, the BaseMmoDto cable id is the same value getMmId returns, whereas
     * FleetUserMmDto maps it to its own id field.
     */
    @Override
    public String getCableId()
    {
        return mmId;
    }

    @Override
    public String getCableIdentifier()
    {
        return mmIdentifier;
    }

    @Override
    public String getCableName()
    {
        // Calls getMmName rather than reading the field, so a subclass that overrides getMmName
        // also changes the cable name.
        return getMmName();
    }

    public ChargingProcessAggregationDto getChargingProcesses()
    {
        return chargingProcesses;
    }

    public ContractDto getContract()
    {
        return contract;
    }

    @Override
    public String getContractNumber()
    {
        // Returns null when no contract is set, instead of throwing. When a contract is present,
        // it returns whatever that contract reports, which may itself be null.
        return contract != null ? contract.getContractNumber() : null;
    }

    public String getCounter()
    {
        return counter;
    }

    public String getMeterModuleSerialNumber()
    {
        return meterModuleSerialNumber;
    }

    public String getMmId()
    {
        return mmId;
    }

    public String getMmIdentifier()
    {
        return mmIdentifier;
    }

    public String getMmName()
    {
        return mmName;
    }

    public DateTime getStartFrom()
    {
        return startFrom;
    }

    public TariffDto getTariff()
    {
        return tariff;
    }

    @Override
    public int hashCode()
    {
        // Uses the same ten fields in the same order as equals; keep the two in step when adding a
        // field, so that equal instances hash alike.
        return new HashCodeBuilder().append(mmId).append(mmIdentifier).append(mmName).append(contract).append(tariff).append(counter).append(active).append(startFrom)
                .append(chargingProcesses).append(meterModuleSerialNumber).toHashCode();
    }

    public MmDto meterModuleSerialNumber(final String meterModuleSerialNumber)
    {
        this.setMeterModuleSerialNumber(meterModuleSerialNumber);
        return this;
    }

    public MmDto mmId(final String mmId)
    {
        setMmId(mmId);
        return this;
    }

    public MmDto mmIdentifier(final String mmIdentifier)
    {
        setMmIdentifier(mmIdentifier);
        return this;
    }

    public MmDto mmName(final String mmName)
    {
        this.setMmName(mmName);
        return this;
    }

    public void setActive(final Boolean active)
    {
        this.active = active;
    }

    public void setChargingProcesses(final ChargingProcessAggregationDto chargingProcesses)
    {
        this.chargingProcesses = chargingProcesses;
    }

    public void setContract(final ContractDto contract)
    {
        this.contract = contract;
    }

    public void setCounter(final String counter)
    {
        this.counter = counter;
    }

    public void setMeterModuleSerialNumber(final String meterModuleSerialNumber)
    {
        this.meterModuleSerialNumber = meterModuleSerialNumber;
    }

    public void setMmId(final String mmId)
    {
        this.mmId = mmId;
    }

    public void setMmIdentifier(final String mmIdentifier)
    {
        this.mmIdentifier = mmIdentifier;
    }

    public void setMmName(final String mmName)
    {
        this.mmName = mmName;
    }

    public void setStartFrom(final DateTime startFrom)
    {
        this.startFrom = startFrom;
    }

    public void setTariff(final TariffDto tariff)
    {
        this.tariff = tariff;
    }

    public MmDto startFrom(final DateTime startFrom)
    {
        this.setStartFrom(startFrom);
        return this;
    }

    public MmDto tariff(final TariffDto tariff)
    {
        setTariff(tariff);
        return this;
    }

    @Override
    public String toString()
    {
        // Renders contract, tariff and chargingProcesses through their own toString, so the output
        // grows with the nested data.
        return new ToStringBuilder(this).append("mmId", mmId).append("mmIdentifier", mmIdentifier).append("mmName", mmName).append("contract", contract)
                .append("tariff", tariff).append("counter", counter).append("active", active).append("startFrom", startFrom)
                .append("chargingProcesses", chargingProcesses).append("meterModuleSerialNumber", meterModuleSerialNumber).toString();
    }
}
